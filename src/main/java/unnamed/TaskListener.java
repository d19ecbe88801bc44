/*
 * Connects task progress to an editor tab. begin does nothing, end finishes the tab's task, and
 * each status update reloads the tab's state and refreshes the edit pane's content and layout.
 */
package unnamed;

class TaskListener implements ProgressCallback {
   final EditorTab editor;

   TaskListener(final EditorTab editor) {
      this.editor = editor;
   }

   @Override
   public void begin() {
   }

   @Override
   public void end() {
      this.editor.finishTask();
   }

   @Override
   public void handle(final int status, final String message, final String detail) {
      this.editor.reloadState();
      this.editor.editPane.refresh();
      this.editor.editPane.updateLayout();
   }
}
