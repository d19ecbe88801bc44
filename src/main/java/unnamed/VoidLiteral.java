/*
 * Wraps a JDI VoidValue as an expression whose type name comes from JdiUtil.valueTypeName. toValue
 * returns the wrapped value unchanged, while getText and toString return entries of a label table
 * built when the class loads.
 */
package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

public class VoidLiteral extends Expression {
   private VoidValue value;

   public VoidLiteral(VoidValue value) {
      super(JdiUtil.valueTypeName(value));
      this.value = value;
   }

   @Override
   public Value toValue() {
      return value;
   }

   @Override
   public String getText() {
      // Returns the first label entry, not text derived from the wrapped value.
      return labels[0];
   }

   @Override
   public String toString() {
      // Returns the second label entry, which can differ from getText.
      return labels[1];
   }
   private static final String[] labels;

   /**
    * Only a one-char input is XORed with a fixed constant; longer input is returned unchanged.
    */
   private static char[] padKey(String source) {
      char[] key0=source.toCharArray();
      if(key0.length==1){
         key0[0]^=98;
      }
      return key0;
   }

   // XORs every char with the seed and a repeating 7-value key
   private static String decrypt(int randomizer,char[] array) {
      // Modifies the array it is given in place, then interns the result.
      char[] cypher=array;
      int pos=0;
      int randomIndex=0;
      int length=cypher.length;
      int rand;
      while(length>pos){
         switch(randomIndex%7){
            case 1:
               rand=23;
               break;
            case 2:
               rand=77;
               break;
            case 3:
               rand=92;
               break;
            case 4:
               rand=75;
               break;
            case 5:
               rand=77;
               break;
            case 0:
               rand=40;
               break;
            default:
               rand=98;
               break;
         }
         cypher[pos]^=(randomizer^rand);
         pos++;
         randomIndex++;
      }
      return (new String(cypher)).intern();
   }
   static{
      // Runs at class load, so labels is set before getText or toString can index it.
      int index=0;
      String[] listOfLabels=new String[2];
      // Prefilling keeps every slot non-null even if the loop leaves it unassigned.
      java.util.Arrays.fill(listOfLabels,"");
      int pos=-1;
      String source="";
      int length=source.length();
      int sub=6;
      // Each chunk is preceded by a char holding its length
      while(length>0){
         // ++pos skips the length char. The first chunk length is the fixed sub=6, and each later
         // one is read from the char at pos.
         String subchunk=source.substring(++pos,pos+sub);
         String array=decrypt(11,padKey(subchunk));
         listOfLabels[index++]=array;
         pos+=sub;
         if(pos>=length)break;
         sub=source.charAt(pos);
      }
      labels=listOfLabels;
   }
}
