package unnamed;

/**
 * Hears the changes of a list of texts (file paths, lines): entries added, removed or updated, the
 * list's changed state ({@link StringListEvent#isEnabled()}), and the end of a batch of changes.
 */
interface EditListener {
    void itemsAdded(StringListEvent event);

    void itemsRemoved(StringListEvent event);

    void itemsUpdated(StringListEvent event);

    void stateChanged(StringListEvent event);

    void completed();
}
