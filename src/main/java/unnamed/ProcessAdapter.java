/*
 * Forwards progress callbacks to the preferences model: each update passes its width and two texts
 * to changed, and begin and end start and finish progress.
 */
package unnamed;

class ProcessAdapter implements ProgressCallback {
   final PrefsModel settings;

   ProcessAdapter(PrefsModel settings) {
      this.settings = settings;
   }

   @Override
   public void handle(int width, String text, String detail) {
      this.settings.changed(width, text, detail);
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
