package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * A list of named paths (the file browser's places) edited in a {@link PathListDialog}: the dialog
 * works on {@link #model}, and its changes become {@link #entries} when it closes.
 */
public class PathsEditor {
    final DefaultListModel<PathEntry> model = new DefaultListModel<>();
    List<PathEntry> entries = new ArrayList<>();
    final String title;
    final String itemLabel;
    final String chooserTitle;
    final SelectionKind kind;
    final FileNode fileChooser;
    PathListDialog listDialog;
    private final List<Consumer<PathEntry[]>> listeners = new ArrayList<>();

    /**
     * @param fileChooser  picks a path for the edit dialog's browse button
     * @param title        what an entry is called, in the dialogs' titles
     * @param itemLabel    the label of an entry's name
     * @param chooserTitle the title of the path chooser
     */
    public PathsEditor(FileNode fileChooser, String title, String itemLabel, String chooserTitle, SelectionKind kind) {
        this.fileChooser = fileChooser;
        this.title = title;
        this.itemLabel = itemLabel;
        this.chooserTitle = chooserTitle;
        this.kind = kind;
    }

    /** Shows the list of entries for editing; the changes are taken when it closes. */
    public void editPlaces(Component parent) {
        if (listDialog == null) {
            listDialog = new PathListDialog(this, SwingUtilities.getWindowAncestor(parent));
            listDialog.setLocationRelativeTo(parent);
        }
        listDialog.setVisible(true);
        listDialog.toFront();
    }

    /** Asks for a new entry, offering the name and path given; it is taken at once unless the list is open. */
    public void addPlace(Component parent, String name, String path) {
        if (listDialog == null) {
            listDialog = new PathListDialog(this, SwingUtilities.getWindowAncestor(parent));
        }
        listDialog.showEditDialog(parent, name, path);
        if (!listDialog.isVisible()) {
            closeList();
            listDialog.dispose();
        }
    }

    /** Takes the list dialog's entries and tells the listeners. */
    void closeList() {
        entries = new ArrayList<>(Collections.list(model.elements()));
        PathEntry[] items = getBookmarks();
        for (Consumer<PathEntry[]> listener : listeners) {
            listener.accept(items);
        }
    }

    public PathEntry[] getBookmarks() {
        return entries.toArray(new PathEntry[0]);
    }

    public void addChangeListener(Consumer<PathEntry[]> listener) {
        listeners.add(listener);
    }

    /** Sets the entries from names and paths in turn. */
    public void setItems(List<String> namesAndPaths) {
        model.clear();
        for (int i = 0; i + 1 < namesAndPaths.size(); i += 2) {
            model.addElement(new PathEntry(namesAndPaths.get(i), namesAndPaths.get(i + 1)));
        }
        closeList();
    }

    /** The entries as one text (see {@link #setLocation}). */
    public String getLocation() {
        List<String> items = new ArrayList<>();
        for (PathEntry entry : entries) {
            items.add(entry.getName());
            items.add(PathEntry.getPath(entry));
        }
        return StringLists.join(items);
    }

    /** Sets the entries from a text that {@link #getLocation} gave. */
    public void setLocation(String text) {
        setItems(StringLists.toList(StringLists.split(text)));
    }
}
