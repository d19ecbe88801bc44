package unnamed;

class ProgressAdapter implements ProgressCallback {
   final AppearancePanel panel;

   ProgressAdapter(AppearancePanel panel) {
      this.panel = panel;
   }

   @Override
   public void handle(int width, String text, String detail) {
      if (AppearancePanel.getPreviewPane(this.panel) != null) {
         AppearancePanel.getPreviewPane(this.panel).refreshPreview();
         AppearancePanel.getPreviewPane(this.panel).repaintPreview();
      }
   }

   @Override
   public void begin() {
   }

   @Override
   public void end() {
      if (AppearancePanel.getPreviewPane(this.panel) != null) {
         AppearancePanel.getPreviewPane(this.panel).clearPreview();
         AppearancePanel.getPreviewPane(this.panel).refreshPreview();
         AppearancePanel.getPreviewPane(this.panel).applyPreview();
         AppearancePanel.getPreviewPane(this.panel).repaintPreview();
      }
   }
}
