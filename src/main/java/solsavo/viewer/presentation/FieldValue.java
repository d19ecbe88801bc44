/*
 * Pairs a Field with a numeric value and renders them as the field's name, a separator and the
 * value. The separator is unmasked once at class load, by xoring each character with a key and a
 * position-based mask.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Field;

class FieldValue {
   private final static String separator = unmask(96, toChars(""));

   public Field field;
   public double value;

   FieldValue(Field field, double value) {
      this.field = field;
      this.value = value;
   }

   @Override
   public String toString() {
      // Throws NullPointerException if field is null, since both fields are public and can be
      // reassigned after construction.
      return field.getName() + separator + value;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         // Only a single-character input receives this extra xor before unmask.
         chars[0] ^= 7;
      }
      return chars;
   }

   /** Removes the position-dependent xor mask from the characters. */
   private static String unmask(int key, char[] chars) {
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 26;
               break;
            case 1:
               mask = 124;
               break;
            case 2:
               mask = 52;
               break;
            case 3:
               mask = 36;
               break;
            case 4:
               mask = 42;
               break;
            case 5:
               mask = 17;
               break;
            default:
               mask = 7;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
