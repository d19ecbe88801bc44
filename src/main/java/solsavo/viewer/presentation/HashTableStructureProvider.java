/*
 * Supplies the hash table structure type for a GenericLinkedView, together with a label returned
 * by toString. A type set through setStructureType wins. Otherwise the view is asked for the one
 * stored under the HashTableStructureType key, and a new HashTableStructureType is the last
 * resort.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.presentation.GenericLinkedView.HashTableStructureType;
import solsavo.viewer.presentation.GenericLinkedView.StructureType;

class HashTableStructureProvider
   extends StructureTypeProvider {
   
   private final static String label = unmask(5, toChars(""));

   final GenericLinkedView view;

   HashTableStructureProvider(GenericLinkedView view) {
      this.view = view;
   }

   @Override
   public StructureType getStructureType() {
      if (structureType != null)
         return structureType;
      
      // This local shadows the inherited field, so the null check below tests the view's answer,
      // not the set value.
      StructureType structureType = view.getStructureFromKey(HashTableStructureType.class);
      
      if (structureType != null)
         return structureType;
      
      // Returned without being saved, so a later call builds another instance unless one is set or
      // the view holds one.
      return new HashTableStructureType();
   }

   public String toString() {
      return label;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x6b;
      }
      return chars;
   }

   /** Removes the position-dependent xor mask from the characters. */
   private static String unmask(int key, char[] chars) {
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 7;
               break;
            case 1:
               mask = 27;
               break;
            case 2:
               mask = 15;
               break;
            case 3:
               mask = 122;
               break;
            case 4:
               mask = 55;
               break;
            case 5:
               mask = 111;
               break;
            default:
               mask = 107;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      // Interning makes equal strings share one String instance across the JVM.
      return new String(chars).intern();
   }
}
