package unnamed;

/**
 * The key of a document window: the main window files what it knows about the window under it.
 */
public class DocumentView {
    final DesktopManager manager;
    private int index;

    DocumentView(DesktopManager manager) {
        this.manager = manager;
    }

    /** A number the main window keeps for the document in the session. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
