/*
 * Represents a double constant whose type comes from the manager's findType. Conversions follow
 * Java casts from double, and applySign can negate the stored value in place. toValue mirrors the
 * current value into the target VM, so a sign applied earlier is included.
 */
package unnamed;

import com.sun.jdi.Value;

public class DoubleLiteral extends NumericLiteral {
   final EvaluationManager manager;   
   private double value;

   public DoubleLiteral(EvaluationManager manager, double value) {
      super(manager, manager.findType(TYPE_NAME));
      this.manager = manager;
      this.value = value;
   }

   @Override
   public ByteLiteral toByte() {
      // Narrowing to byte first goes through int: 300.7 becomes 300, then 44 after keeping the low
      // 8 bits.
      return new ByteLiteral(manager, (byte) value);
   }

   @Override
   public CharLiteral toChar() {
      // Truncates toward zero: 65.9 becomes char 65, which is 'A'.
      return new CharLiteral(manager, (char) value);
   }

   @Override
   public DoubleLiteral toDouble() {
      return this;
   }

   @Override
   public FloatLiteral toFloat() {
      return new FloatLiteral(manager, (float) value);
   }

   @Override
   public IntLiteral toInt() {
      // NaN becomes 0, and values beyond the int range clamp to Integer.MIN_VALUE or
      // Integer.MAX_VALUE.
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
      // Uses Double.toString, so 1e10 prints as "1.0E10".
      return ((Double) value).toString();
   }

   @Override
   public String toString() {
      return String.valueOf(value);
   }

   /**
    * Static accessor for the current value, including any sign applied so far.
    */
   static double readValue(DoubleLiteral value) {
      return value.value;
   }
   private static final String TYPE_NAME=decrypt(58,padKey(""));

   /**
    * A one-char input gets one extra XOR with a fixed constant; longer input is returned
    * unchanged.
    */
   private static char[] padKey(String source) {
      char[] key0=source.toCharArray();
      if(key0.length==1){
         key0[0]^=73;
      }
      return key0;
   }

   // XORs every char with the seed and a repeating 7-value key
   private static String decrypt(int randomizer,char[] array) {
      // Works in place on the passed array and interns the resulting String.
      char[] cypher=array;
      int pos=0;
      int randomIndex=0;
      int length=cypher.length;
      int rand;
      while(length>pos){
         switch(randomIndex%7){
            case 1:
               rand=21;
               break;
            case 2:
               rand=12;
               break;
            case 3:
               rand=117;
               break;
            case 4:
               rand=17;
               break;
            case 5:
               rand=43;
               break;
            case 0:
               rand=43;
               break;
            default:
               rand=73;
               break;
         }
         cypher[pos]^=(randomizer^rand);
         pos++;
         randomIndex++;
      }
      return (new String(cypher)).intern();
   }

}
