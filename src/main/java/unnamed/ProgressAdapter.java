/*
 * Refreshes the appearance panel's preview as progress arrives. Each update updates and refreshes
 * the view. The end also reapplies the look and feel and redraws. Begin does nothing, and a
 * missing preview pane is skipped.
 */
package unnamed;

class ProgressAdapter implements ProgressCallback {
   final AppearancePanel panel;

   ProgressAdapter(AppearancePanel panel) {
      this.panel = panel;
   }

   @Override
   public void handle(int width, String text, String detail) {
      if (AppearancePanel.getPreviewPane(this.panel) != null) {
         AppearancePanel.getPreviewPane(this.panel).updateView();
         AppearancePanel.getPreviewPane(this.panel).refreshView();
      }
   }

   @Override
   public void begin() {
   }

   @Override
   public void end() {
      // The look and feel is applied first here, so the update, redraw and refresh that follow all
      // run after it is in place.
      if (AppearancePanel.getPreviewPane(this.panel) != null) {
         AppearancePanel.getPreviewPane(this.panel).applyLookAndFeel();
         AppearancePanel.getPreviewPane(this.panel).updateView();
         AppearancePanel.getPreviewPane(this.panel).redraw();
         AppearancePanel.getPreviewPane(this.panel).refreshView();
      }
   }
}
