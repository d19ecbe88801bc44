package unnamed;

/** Told of changes to the items of a debug session's thread tree. */
interface ItemChangeListener {
    void itemChanged(ItemChangeEvent event);
}
