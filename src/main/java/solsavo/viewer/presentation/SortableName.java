/*
 * Holds a name with an active flag. Ordering, equality and hashing all use the name alone, so two
 * entries differing only in active count as equal.
 */
package solsavo.viewer.presentation;

class SortableName
   implements Comparable<SortableName> {
   
   public String name;
   public boolean active;
   
   SortableName(String name, boolean active) {
      this.name = name;
      this.active = active;
   }
   
   public int compareTo(SortableName s2) {
      return name.compareTo(s2.name);
   }
   
   public boolean equals(Object o) {
      if (!(o instanceof SortableName))
         return false;
      
      SortableName s2 = (SortableName)o;
      
      return name.equals(s2.name);
   }
   
   public int hashCode() {
      return name.hashCode();
   }
}
