/*
 * Represents a char constant in the evaluator, typed through the manager's findType when it is
 * built. Each toX conversion builds a new literal of the target type by Java narrowing or
 * widening, and toChar returns this instance. toValue mirrors the char into the target VM through
 * the manager's virtualMachine.
 */
package unnamed;

import com.sun.jdi.Value;

public class CharLiteral extends TypedExpression {
   final EvaluationManager manager;   
   private char value;

   public CharLiteral(EvaluationManager manager, char value) {
      super(manager, manager.findType(TYPE_NAME));
      this.manager = manager;
      this.value = value;
   }

   @Override
   public ByteLiteral toByte() {
      // (byte) keeps only the low 8 bits; for example, char 321 becomes byte 65.
      return new ByteLiteral(manager, (byte) value);
   }

   @Override
   public CharLiteral toChar() {
      return this;
   }

   @Override
   public DoubleLiteral toDouble() {
      // Widens the char's code point: 'A' becomes 65.0.
      return new DoubleLiteral(manager, value);
   }

   @Override
   public FloatLiteral toFloat() {
      return new FloatLiteral(manager, value);
   }

   @Override
   public IntLiteral toInt() {
      return new IntLiteral(manager, value);
   }

   @Override
   public LongLiteral toLong() {
      return new LongLiteral(manager, value);
   }

   @Override
   public ShortLiteral toShort() {
      // The same 16 bits are read as signed, so char 65535 becomes short -1.
      return new ShortLiteral(manager, (short) value);
   }

   @Override
   public String getSource() {
      return "";
   }

   @Override
   public Value toValue() {
      return manager.virtualMachine.mirrorOf(value);
   }

   @Override
   public String getText() {
      // Returns the character itself, not its numeric code: 'A' gives "A".
      return Character.valueOf(value).toString();
   }

   @Override
   public String toString() {
      return String.valueOf(value);
   }
   /**
    * Computed once at class load and passed to findType in every constructor call.
    */
   private static final String TYPE_NAME=decrypt(42,padKey(""));

   /**
    * Only a one-char input is XORed with a fixed constant; other lengths pass through unchanged.
    */
   private static char[] padKey(String source) {
      char[] key0=source.toCharArray();
      if(key0.length==1){
         key0[0]^=67;
      }
      return key0;
   }

   // XORs every char with the seed and a repeating 7-value key
   private static String decrypt(int randomizer,char[] array) {
      // Changes the given array in place and returns an interned String.
      char[] cypher=array;
      int pos=0;
      int randomIndex=0;
      int length=cypher.length;
      int rand;
      while(length>pos){
         switch(randomIndex%7){
            case 1:
               rand=97;
               break;
            case 2:
               rand=112;
               break;
            case 3:
               rand=41;
               break;
            case 4:
               rand=67;
               break;
            case 5:
               rand=10;
               break;
            case 0:
               rand=13;
               break;
            default:
               rand=67;
               break;
         }
         cypher[pos]^=(randomizer^rand);
         pos++;
         randomIndex++;
      }
      return (new String(cypher)).intern();
   }

}
