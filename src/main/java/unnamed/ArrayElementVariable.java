package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Value;

// Variable standing for one element of an array
final class ArrayElementVariable extends Variable {
   private TypeRef objectValue;
   private TypeRef indexValue;
   final EvaluationManager manager;
   private static final String[] messages;
   
   private ArrayElementVariable(EvaluationManager manager, TypeRef objectValue, TypeRef indexValue, EvalEnvironment<?> file) {
      super(ArrayElementVariable.messages[1], file);
      this.manager = manager;
      this.objectValue = objectValue;
      this.indexValue = indexValue;
      
      ArrayType type = (ArrayType)this.objectValue.getType();      
      this.setType(JdiUtil.componentType(type));
   }
   
   @Override
   public ValueSetter evaluate(boolean retrieveValue) throws EvalException {
      ValueHolder targetHolder = (ValueHolder)this.objectValue.getValue();
      
      IntLiteral indexWrapped = manager.evaluateIndex(this.indexValue.getValue());
      ArrayElementValueSetter setter = new ArrayElementValueSetter(manager, (ArrayReference) ValueHolder.referenceOf(targetHolder), IntLiteral.readValue(indexWrapped));
      
      try {
         if(retrieveValue) {
            // Throw exception if target is null
            if(ValueHolder.referenceOf(targetHolder) == null)
               throw new EvalException(manager, manager.nullReferenceMessage());
            
            ArrayReference arrayRef = (ArrayReference) ValueHolder.referenceOf(targetHolder);
            
            // Check if index is out of bounds
            if((IntLiteral.readValue(indexWrapped) < 0) || (IntLiteral.readValue(indexWrapped) >= JdiUtil.length(arrayRef))) {
               throw new EvalException(manager, manager.indexError(IntLiteral.readValue(indexWrapped)));
            }
            
            Value value;
            try
            {
               value = arrayRef.getValue(IntLiteral.readValue(indexWrapped));
               setter.value = manager.convertValue(value, this.getType());
            } catch(IndexOutOfBoundsException ex) {
               // Extra check for out of bounds
               throw new InternalError(ArrayElementVariable.messages[0]);
            }
         }
      } catch(EvalException ex) {
         throw ex;
      } catch(IndexOutOfBoundsException ex) {
         throw ArrayElementVariable.rethrow(ex);
      }
      
      return setter;
   }
   
   @Override
   public boolean canSet() {
      return false;
   }
   
   @Override
   public boolean isMutable() {
      return false;
   }
   
   ArrayElementVariable(EvaluationManager manager, TypeRef array, TypeRef index, EvalEnvironment<?> cursor, SyntheticMarker marker) {
      this(manager, array, index, cursor);
   }
   
   private static IndexOutOfBoundsException rethrow(final IndexOutOfBoundsException ex) {
      return ex;
   }
   
   private static char[] decodeChars(final String xorString) {
      final char[] array = xorString.toCharArray();
      if (array.length < 2) {
         final int n = 0;
         array[n] ^= '\u000e';
      }
      return array;
   }
   
   private static String xorDecode(int i, final char[] array) {
      for (int j = array.length, k = 0; j > k; ++k) {
         array[k] ^= i ^ "\u0014cLq\u0012\u0001\u000e".charAt(k % 7);
      }
      return new String(array).intern();
   }
   
   static {
      final String[] messages2 = new String[2];
      java.util.Arrays.fill(messages2, "");
      int n2 = 0;
      final String xorString = "";
      final int length = "".length();
      char c = '\u0002';
      int n3 = -1;
      while (length > 0) {
         ++n3;
         final String s = xorDecode(22, decodeChars(xorString.substring(n3, n3 + c)));
         messages2[n2++] = s;
         if ((n3 += c) >= length) {
            break;
         }
         c = xorString.charAt(n3);
      }
      messages = messages2;
   }
}
