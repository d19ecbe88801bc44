/*
 * Runnable that selects the stored index in the panel's file list when it runs.
 */
package unnamed;

class SelectIndexTask implements Runnable {

    final FileChooserPanel panel;

    private int i;

    SelectIndexTask(FileChooserPanel panel, int i) {
        this.panel = panel;
        this.i = i;
    }

    @Override
    public void run() {
        panel.fileList.setSelectedIndex(i);
    }

}
