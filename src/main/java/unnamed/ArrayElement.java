/*
 * Evaluates an array-indexing expression against a debugged VM through JDI. The constructor reads
 * the array expression's JDI ArrayType and lets EvaluationContext resolve the element type.
 * evaluate(boolean) evaluates the array and index sub-expressions and builds an ArrayElementSetter
 * for that location. When checking is asked for, it also confirms that the array is non-null and
 * the index is in range, then reads the element value into the setter. Message strings come from a
 * static table that is filled when the class loads.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Value;

final class ArrayElement extends ArrayElementBase {
   final EvaluationContext context;
   private Expression2 arrayExpr;
   private Expression2 indexExpr;

   private ArrayElement(EvaluationContext context, Expression2 arrayExpr, Expression2 indexExpr, EvalEnvironment env) throws EvaluationError, EvaluationError2 {
      super(MESSAGES[1], env);
      this.context = context;
      this.arrayExpr = arrayExpr;
      this.indexExpr = indexExpr;
      // The cast requires the array expression to have a JDI ArrayType; any other type fails here
      // with a ClassCastException, before evaluation.
      ArrayType arrayType = (ArrayType) (this.arrayExpr.getType());
      setType(EvaluationContext.resolveArrayType(context, arrayType, env));
   }

   @Override
   public AbstractValueSetter evaluate(boolean doNullCheck) throws EvaluateException, EvaluationError2 {
      ObjectValue array = (ObjectValue) arrayExpr.evaluateValue();
      // The raw index value passes through EvaluationContext.evaluateIndex before the cast, so the
      // cast relies on that call yielding an IntValue.
      IntValue index = (IntValue) EvaluationContext.evaluateIndex(context, indexExpr.evaluateValue());
      ArrayElementSetter setter = new ArrayElementSetter(context, (ArrayReference) ObjectValue.getReference(array), IntValue.readInt(index));
      // Without the check only the element location is returned, its value is not read
      if (!doNullCheck) {
         return setter;
      }
      // The null test must come before JdiUtil.length, because the length is read from this same
      // reference.
      if (ObjectValue.getReference(array) == null) {
         throw new EvaluateException(context, context.nullReference());
      }
      ArrayReference array1 = (ArrayReference) ObjectValue.getReference(array);
      int length = JdiUtil.length(array1);
      // Valid indices run from 0 to length-1. For a 3-element array, index 3 or -1 raises the
      // index error, while 0, 1 and 2 go on to the read.
      if (IntValue.readInt(index) < 0 || IntValue.readInt(index) >= length) {
         throw new EvaluateException(context, EvaluationContext.indexError(context, IntValue.readInt(index), length));
      }
      try {
         Value value = array1.getValue(IntValue.readInt(index));
         setter.setOwner(EvaluationContext.convertValue(context, value, getType()));
         return setter;
      } catch (IndexOutOfBoundsException ex) {
         throw new InternalError(MESSAGES[0]);
      }
   }

   @Override
   public boolean isReadOnly() {
      return false;
   }

   @Override
   public boolean isAssignable() {
      return false;
   }

   private static final String[] MESSAGES;

   /**
    * Turns the input into a char array. Only a one-char input gets an extra XOR with a fixed
    * constant; longer input comes back unchanged.
    */
   private static char[] padKey(String source) {
      char[] key0=source.toCharArray();
      if(key0.length==1){
         key0[0]^=109;
      }
      return key0;
   }

   // XORs every char with the seed and a repeating 7-value key
   private static String decrypt(int randomizer,char[] array) {
      // Works in place on the array it is given, then interns the result, so equal outputs share
      // one String instance.
      char[] cypher=array;
      int pos=0;
      int randomIndex=0;
      int length=cypher.length;
      int rand;
      while(length>pos){
         // randomIndex%7 lies between 0 and 6, so only the value 6 reaches the default branch.
         switch(randomIndex%7){
            case 1:
               rand=55;
               break;
            case 2:
               rand=81;
               break;
            case 3:
               rand=26;
               break;
            case 4:
               rand=92;
               break;
            case 5:
               rand=61;
               break;
            case 0:
               rand=66;
               break;
            default:
               rand=109;
               break;
         }
         cypher[pos]^=(randomizer^rand);
         pos++;
         randomIndex++;
      }
      return (new String(cypher)).intern();
   }
   static{
      // Runs at class load and fills MESSAGES before any instance can read MESSAGES[1] in the
      // constructor or MESSAGES[0] in evaluate.
      int index=0;
      String[] listOfLabels=new String[2];
      // Every slot is prefilled, so a slot the loop does not reach still holds a non-null string.
      java.util.Arrays.fill(listOfLabels,"");
      int pos=-1;
      String source="";
      int length=source.length();
      int sub=2;
      // Each chunk is preceded by a char holding its length
      while(length>0){
         // ++pos steps past the length char. The first chunk uses the fixed length sub=2, and each
         // later length is read from the char at pos.
         String subchunk=source.substring(++pos,pos+sub);
         String array=decrypt(36,padKey(subchunk));
         listOfLabels[index++]=array;
         pos+=sub;
         if(pos>=length)break;
         sub=source.charAt(pos);
      }
      MESSAGES=listOfLabels;
   }
   /**
    * Package-visible entry point; it takes an extra marker argument and forwards to the private
    * constructor.
    */
   ArrayElement(EvaluationContext context, Expression2 arrayExpr, Expression2 indexExpr, EvalEnvironment env, SyntheticMarker marker) throws EvaluationError, EvaluationError2 {
      this(context, arrayExpr, indexExpr, env);
   }
}
