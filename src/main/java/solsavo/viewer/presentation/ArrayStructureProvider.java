/*
 * Supplies the array structure type for a GenericLinkedView, along with a fixed label for display.
 * getStructureType first prefers a type set through setStructureType. Next it takes the one the
 * view holds under the ArrayStructureType key, and otherwise builds a new ArrayStructureType. The
 * label is built once at class load by toChars, then unmask.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.presentation.GenericLinkedView.ArrayStructureType;
import solsavo.viewer.presentation.GenericLinkedView.StructureType;

class ArrayStructureProvider
   extends StructureTypeProvider {
   
   private final static String label = unmask(91, toChars(""));

   final GenericLinkedView view;

   ArrayStructureProvider(GenericLinkedView view) {
      this.view = view;
   }

   @Override
   public StructureType getStructureType() {
      // The inherited field is read here; the local declared below shadows it only from its
      // declaration on.
      if (structureType != null)
         return structureType;
      
      StructureType structureType = view.getStructureFromKey(ArrayStructureType.class);
      
      if (structureType != null)
         return structureType;
      
      // The new instance is not stored, so each call that reaches this line returns a different
      // object.
      return new ArrayStructureType();
   }

   public String toString() {
      return label;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x19;
      }
      return chars;
   }

   /** Removes the position-dependent xor mask from the characters. */
   private static String unmask(int key, char[] chars) {
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 116;
               break;
            case 1:
               mask = 69;
               break;
            case 2:
               mask = 34;
               break;
            case 3:
               mask = 9;
               break;
            case 4:
               mask = 87;
               break;
            case 5:
               mask = 71;
               break;
            default:
               mask = 25;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
