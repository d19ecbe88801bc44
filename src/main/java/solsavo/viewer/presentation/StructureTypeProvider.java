/*
 * Base for providers that return a structure type; a type passed to setStructureType is kept for
 * subclasses to prefer.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.presentation.GenericLinkedView.StructureType;

abstract class StructureTypeProvider {
   protected StructureType structureType;
   
   public abstract StructureType getStructureType();
   public void setStructureType(StructureType structureType) {
      this.structureType = structureType;
   }
}
