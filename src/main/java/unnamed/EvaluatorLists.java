/*
 * Pairs a list of TypeRef entries with a list of ValueFinder entries. The static accessors return
 * the stored lists themselves, so changes made through them are seen by every holder.
 */
package unnamed;

import java.util.List;

public class EvaluatorLists {
  private List<TypeRef> first;
  private List<ValueFinder> second;

  public EvaluatorLists(List<TypeRef> first, List<ValueFinder> second) {
    this.first = first;
    this.second = second;
  }

  static List getFirst(EvaluatorLists lists) {
    return lists.first;
  }

  static List getSecond(EvaluatorLists lists) {
    return lists.second;
  }

}
