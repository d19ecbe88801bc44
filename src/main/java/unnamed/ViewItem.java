package unnamed;

/** One of the types a viewer can show its value as. */
interface ViewItem {
    boolean isEmpty();

    String getText();
}
