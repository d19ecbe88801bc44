/*
 * Represents a float constant typed through the manager's findType. Conversions create new
 * literals using Java casts from float, and toFloat returns this instance. applySign negates the
 * stored value in place, and toValue mirrors the current value into the target VM.
 */
package unnamed;

import com.sun.jdi.Value;

public class FloatLiteral extends NumericLiteral {
   final EvaluationManager manager;   
   private float value;

   public FloatLiteral(EvaluationManager manager, float value) {
      super(manager, manager.findType(TYPE_NAME));
      this.manager = manager;
      this.value = value;
   }

   @Override
   public ByteLiteral toByte() {
      // Narrowing goes through int first: 300.5f becomes 300, then byte 44.
      return new ByteLiteral(manager, (byte) value);
   }

   @Override
   public CharLiteral toChar() {
      return new CharLiteral(manager, (char) value);
   }

   @Override
   public DoubleLiteral toDouble() {
      // Widening keeps the float's binary value exactly, so 0.1f becomes 0.10000000149011612.
      return new DoubleLiteral(manager, value);
   }

   @Override
   public FloatLiteral toFloat() {
      return this;
   }

   @Override
   public IntLiteral toInt() {
      // Truncates toward zero. NaN gives 0, and out-of-range values clamp to the int limits.
      return new IntLiteral(manager, (int) value);
   }

   @Override
   public LongLiteral toLong() {
      return new LongLiteral(manager, (long) value);
   }

   @Override
   public ShortLiteral toShort() {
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
   public void applySign(char sign) {
      if (sign == '-') {
         value = -value;
      }
   }

   @Override
   public String getText() {
      // Float.toString prints the shortest decimal that identifies the float, such as "0.1".
      return ((Float) value).toString();
   }

   @Override
   public String toString() {
      return String.valueOf(value);
   }

   /**
    * Static accessor for the stored value after any sign change.
    */
   static float readValue(FloatLiteral value) {
      return value.value;
   }
   private static final String TYPE_NAME=decrypt(108,padKey(""));

   /**
    * Only one-char input is altered, by XOR with a fixed constant.
    */
   private static char[] padKey(String source) {
      char[] key0=source.toCharArray();
      if(key0.length==1){
         key0[0]^=91;
      }
      return key0;
   }

   // XORs every char with the seed and a repeating 7-value key
   private static String decrypt(int randomizer,char[] array) {
      // Modifies the passed array in place and returns an interned String.
      char[] cypher=array;
      int pos=0;
      int randomIndex=0;
      int length=cypher.length;
      int rand;
      while(length>pos){
         switch(randomIndex%7){
            case 1:
               rand=60;
               break;
            case 2:
               rand=80;
               break;
            case 3:
               rand=26;
               break;
            case 4:
               rand=62;
               break;
            case 5:
               rand=76;
               break;
            case 0:
               rand=96;
               break;
            default:
               rand=91;
               break;
         }
         cypher[pos]^=(randomizer^rand);
         pos++;
         randomIndex++;
      }
      return (new String(cypher)).intern();
   }

}
