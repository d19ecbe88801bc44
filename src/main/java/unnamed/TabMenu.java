/*
 * Popup menu over TabItem contexts that, when hidden, refreshes the owning popup panel and
 * deactivates its current tab.
 */
package unnamed;

import java.awt.event.ActionListener;

class TabMenu extends ActionMenu2<TabItem>
{
   final PopupPanel popupPanel;

   TabMenu(PopupPanel popupPanel, Object[] objs, ActionListener listener)
   {
      super(objs, listener);
      this.popupPanel = popupPanel;
   }

   @Override
   public void setVisible(boolean vis)
   {
      super.setVisible(vis);

      // Repaints only when the panel's content is usable and the panel is not busy.
      if (!vis && SwingUtils.isUsable(popupPanel.content) && !popupPanel.busy)
      {
         popupPanel.revalidate();
         popupPanel.repaint();
      }

      // Clearing the context after deactivating it makes a later hide find null and skip this
      // step.
      if (!vis && getContext() != null)
      {
         getContext().setActive(false);
         setContext((TabItem)null);
      }
   }
}
