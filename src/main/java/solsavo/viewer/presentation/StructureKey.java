/*
 * Combines a name and a structure type into a hash key. equals compares both fields, and hashCode
 * mixes them so that equal keys hash alike. Neither field may be null, or hashCode throws.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.presentation.GenericLinkedView.StructureType;

class StructureKey {
   private StructureType structureType;
   private String name;
   
   StructureKey(String name, StructureType structureType) {
      this.name = name;
      this.structureType = structureType;
   }
   
   public boolean equals(Object o) {
      if (!(o instanceof StructureKey))
         return false;
      
      StructureKey key = (StructureKey)o;
      
      if (!name.equals(key.name))
         return false;
      
      if (!structureType.equals(key.structureType))
         return false;
      
      return true;
   }
   
   public int hashCode() {
      return structureType.hashCode() + 28393 * name.hashCode();
   }
}
