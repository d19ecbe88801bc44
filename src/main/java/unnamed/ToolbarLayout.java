package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

class ToolbarLayout extends BorderLayout {
   final MainFrame this$0;

   ToolbarLayout(MainFrame this$0) {
      super();
      this.this$0 = this$0;
   }
   
   // Remember where the tool bar was placed and its orientation.
   @Override
   public void addLayoutComponent(Component component, Object constraints) {
      super.addLayoutComponent(component, constraints);
      if (component == this$0.toolBar) {
         this$0.toolBarConstraints = constraints;
         this$0.toolBarOrientation = this$0.toolBar.getOrientation();
      }
   }
}
