/*
 * Wraps one SourceFile so it can be handed over as a LocData.
 */
package unnamed;

import solsavo.tool.LocData;

public class LocationHolder implements LocData {
   private SourceFile location;

   public LocationHolder(SourceFile location) {
      this.location = location;
   }

   public SourceFile getLocation() {
      return this.location;
   }
}
