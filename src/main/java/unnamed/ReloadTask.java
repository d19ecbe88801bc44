/*
 * Reloads the frame with both flags false when a progress run ends. handle and begin do nothing.
 */
package unnamed;

class ReloadTask implements ProgressCallback {
    final MainFrame frame;
    ReloadTask(MainFrame frame) {
        this.frame=frame;
    }

    @Override
    public void handle(int type, String message, String description) {}

    @Override
    public void begin() {}

    @Override
    public void end() {
        frame.reload(false,false);
    }
}
