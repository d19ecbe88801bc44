package unnamed;

import javax.swing.AbstractListModel;

/** The export dialog's list of added files: those its settings hold for the chosen archive type. */
class EntryListModel extends AbstractListModel<RelativeFile> {
    final SettingsDialog dialog;

    EntryListModel(SettingsDialog dialog, SettingsAccess tag) {
        this.dialog = dialog;
    }

    @Override
    public int getSize() {
        return dialog.settings == null ? 0 : BuildSettings.getFiles(dialog.settings).size();
    }

    @Override
    public RelativeFile getElementAt(int index) {
        return (RelativeFile) BuildSettings.getFiles(dialog.settings).get(index);
    }

    /** Tells the list that the files changed. */
    void fireChanged() {
        fireContentsChanged(this, 0, Integer.MAX_VALUE);
    }
}
