package unnamed;

import solsavo.tool.LocData;

public class LocationHolder implements LocData {
   private ChangeTracker location;

   public LocationHolder(ChangeTracker location) {
      this.location = location;
   }

   public ChangeTracker getLocation() {
      return this.location;
   }
}
