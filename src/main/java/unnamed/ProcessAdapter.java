package unnamed;

class ProcessAdapter implements ProgressCallback {
   final AppSettings settings;

   ProcessAdapter(AppSettings settings) {
      this.settings = settings;
   }

   @Override
   public void handle(int width, String text, String detail) {
      AppSettings.access$8100(this.settings, width, text, detail);
   }

   @Override
   public void begin() {
      this.settings.startProgress();
   }

   @Override
   public void end() {
      this.settings.finishProgress();
   }
}
