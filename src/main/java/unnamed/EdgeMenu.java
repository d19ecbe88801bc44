/*
 * Popup menu built by passing its entries and listener straight to ActionMenu2.
 */
package unnamed;

import flgl.graph.Edge;

import java.awt.event.ActionListener;

class EdgeMenu extends ActionMenu2<Object>
{
   private Edge edge;

   EdgeMenu(Object[] objs, ActionListener listener)
   {
      super(objs, listener);
   }
}
