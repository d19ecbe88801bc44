/*
 * Holds a list of items paired with a RangeProvider; both are read back only through static
 * accessors that take the pair as their argument.
 */
package unnamed;

import java.util.List;

class ArgumentPair {
   private RangeProvider kind;
   private List<?> items;

   ArgumentPair(List<?> items, RangeProvider kind) {
      this.items = items;
      this.kind = kind;
   }

   static RangeProvider getKind(ArgumentPair value) {
      return value.kind;
   }

   static List getItems(ArgumentPair value) {
      return value.items;
   }

}
