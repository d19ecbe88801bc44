/*
 * Supplies the list structure type for a GenericLinkedView and a label for toString.
 * getStructureType checks, in order, a type set through setStructureType, the view's entry under
 * the ListStructureType key, and finally a new ListStructureType.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.presentation.GenericLinkedView.ListStructureType;
import solsavo.viewer.presentation.GenericLinkedView.StructureType;

class ListStructureProvider
   extends StructureTypeProvider {
   
   /**
    * Built once when the class loads; toChars runs first because it alters a one-character input
    * before unmask.
    */
   private final static String label = unmask(58, toChars(""));

   final GenericLinkedView view;

   ListStructureProvider(GenericLinkedView view) {
      this.view = view;
   }

   @Override
   public StructureType getStructureType() {
      if (structureType != null)
         return structureType;
      
      StructureType structureType = view.getStructureFromKey(ListStructureType.class);
      
      if (structureType != null)
         return structureType;
      
      return new ListStructureType();
   }

   /**
    * Returns the same interned label on every call.
    */
   public String toString() {
      return label;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x49;
      }
      return chars;
   }

   /** Removes the position-dependent xor mask from the characters. */
   private static String unmask(int key, char[] chars) {
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 56;
               break;
            case 1:
               mask = 114;
               break;
            case 2:
               mask = 27;
               break;
            case 3:
               mask = 55;
               break;
            case 4:
               mask = 122;
               break;
            case 5:
               mask = 104;
               break;
            default:
               mask = 73;
               break;
         }
         // Position 3 uses mask 55, so its character is xored with 58 ^ 55 = 13.
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
