/*
 * Ignores the start and progress reports; at the end it reapplies the look and feel to the panel's
 * editor, then redraws, updates and refreshes its view.
 */
package unnamed;

class RefreshListener implements ProgressCallback {
    final TextEditorPanel panel;

    RefreshListener(TextEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void begin() {
    }

    @Override
    public void handle(int code, String message, String detail) {
    }

    @Override
    public void end() {
        this.panel.editor.applyLookAndFeel();
        this.panel.editor.redraw();
        this.panel.editor.updateView();
        this.panel.editor.refreshView();
    }
}
