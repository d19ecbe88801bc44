/*
 * Supplies the binary tree structure type for a GenericLinkedView. It prefers a type set through
 * setStructureType, then the one the view holds under the BinaryTreeStructureType key, then a new
 * BinaryTreeStructureType. Its display label is unmasked once at class load.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.presentation.GenericLinkedView.BinaryTreeStructureType;
import solsavo.viewer.presentation.GenericLinkedView.StructureType;

class BinaryTreeStructureProvider
   extends StructureTypeProvider {
   
   private final static String label = unmask(124, toChars(""));

   final GenericLinkedView view;

   BinaryTreeStructureProvider(GenericLinkedView view) {
      this.view = view;
   }

   @Override
   public StructureType getStructureType() {
      if (structureType != null)
         return structureType;
      
      StructureType structureType = view.getStructureFromKey(BinaryTreeStructureType.class);
      
      if (structureType != null)
         return structureType;
      
      return new BinaryTreeStructureType();
   }

   public String toString() {
      return label;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // Only a one-character input gets this extra xor with 0x25 before unmask runs.
      if (chars.length == 1) {
         chars[0] ^= 0x25;
      }
      return chars;
   }

   /** Removes the position-dependent xor mask from the characters. */
   private static String unmask(int key, char[] chars) {
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 70;
               break;
            case 1:
               mask = 117;
               break;
            case 2:
               mask = 27;
               break;
            case 3:
               mask = 109;
               break;
            case 4:
               mask = 38;
               break;
            case 5:
               mask = 31;
               break;
            default:
               mask = 37;
               break;
         }
         // Each character is xored with the key combined with a mask picked by position modulo 7.
         // For position 9, 9 % 7 = 2 gives mask 27, so that character is xored with 124 ^ 27 =
         // 103.
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
