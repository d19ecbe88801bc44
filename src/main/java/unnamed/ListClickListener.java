/*
 * Mouse listener for a GraphView's list. onClick passes click coordinates to
 * GraphView.handleClick. mouseClicked opens the element under the pointer on a double click, but
 * only if there is an item there, the entry is at depth 0 and its element is not hidden.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

class ListClickListener extends MouseClickHandler {
   final GraphView graph;

   ListClickListener(GraphView graph) {
      super();
      this.graph = graph;
   }

   @Override
   public void onClick(Component source, int x, int y) {
      GraphView.handleClick(graph, x, y);
   }

   @Override
   public void mouseClicked(MouseEvent args) {
      // Exactly two clicks are needed; a triple click reports a count of 3 and is ignored.
      if (args.getClickCount() == 2) {
         int index = graph.list.locationToIndex(args.getPoint());
         // locationToIndex returns -1 when the list is empty, so there is nothing to open.
         if (index < 0) {
            return;
         }
         ListEntry entry = graph.model.getElementAt(index);
         // Only top-level entries are opened; any entry with a depth above 0 is skipped.
         if (ListEntry.getDepth(entry) > 0) {
            return;
         }
         GraphElement element = ListEntry.getElement(entry);
         if (GraphElement.isHidden(element)) {
            return;
         }
         GraphView.openElement(graph, element);
      }
   }

}
