package unnamed;

class ReloadTask implements ProgressCallback {
    final MainFrame frame;
    ReloadTask(MainFrame frame) {
        this.frame=frame;
    }

    @Override
    public void progress(int type, String message, String description) {}

    @Override
    public void started() {}

    @Override
    public void finished() {
        frame.reload(false,false);
    }
}
