/*
 * Menu built from two arrays: objs go to the ActionMenu2 constructor, then listItems are appended
 * with the same listener.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.List;

class ListMenu extends ActionMenu2<Object>
{
   private List<Integer> items;
   private int index;
   private String label;
   private String tooltip;
   private String command;
   private String name;
   private GraphElement target;

   ListMenu(Object[] objs, Object[] listItems, ActionListener listener)
   {
      super(objs, listener);
      // Runs after super, so these items come after the entries built from objs.
      ActionMenu.addItems(this, listItems, listener, false);
   }
}
