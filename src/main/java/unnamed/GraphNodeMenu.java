/*
 * Menu built by handing its entry array and action listener unchanged to the ActionMenu2
 * constructor, adding no behavior of its own.
 */
package unnamed;

import flgl.graph.Node;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;

class GraphNodeMenu extends ActionMenu2<Object>
{
   private Node node;
   private String text;
   private Component component;
   private String path;
   private File file;
   private boolean selected;
   private String hint;

   GraphNodeMenu(Object[] objs, ActionListener listener)
   {
      super(objs, listener);
   }
}
