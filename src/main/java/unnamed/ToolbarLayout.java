/*
 * A BorderLayout for the main frame. Whenever the frame's tool bar is added, it records on the
 * frame the constraint used and the bar's orientation at that moment.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

class ToolbarLayout extends BorderLayout {
   final MainFrame frame;

   ToolbarLayout(MainFrame frame) {
      super();
      this.frame = frame;
   }
   
   // Remember where the tool bar was placed and its orientation.
   @Override
   public void addLayoutComponent(Component component, Object constraints) {
      super.addLayoutComponent(component, constraints);
      if (component == frame.toolBar) {
         frame.toolBarConstraints = constraints;
         frame.toolBarOrientation = frame.toolBar.getOrientation();
      }
   }
}
