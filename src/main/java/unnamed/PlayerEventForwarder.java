/*
 * Passes a run's ready signal and state changes on to the main frame with this editor tab. Events
 * are dropped while the tab has no current run.
 */
package unnamed;

class PlayerEventForwarder implements RunStateListener {
   final EditorTab editor;

   PlayerEventForwarder(final EditorTab editor) {
      this.editor = editor;
   }

   @Override
   public void onReady() {
      if (this.editor.currentRun != null) {
         MainFrame.notifyReady(this.editor);
      }

   }

   @Override
   public void onStateChanged(final int state, final boolean value) {
      if (this.editor.currentRun != null) {
         MainFrame.notifyStateChanged(this.editor, state, value);
      }

   }
}
