package unnamed;

/** The orders the zip browser can list an archive's entries in (its Sort menu). */
enum SortMode {
    SORT_ORIGINAL("Archive order"),
    SORT_NAME("Name"),
    SORT_SIZE("Size"),
    SORT_TIME("Date");

    private final String label;

    SortMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
