package unnamed;

/** A choice of the member dialog's filter box: a filter mode, and the class for SHOW_DECLARED_IN. */
class FilterOption {
    private final String className;
    private final FilterMode mode;

    FilterOption(String className, FilterMode mode) {
        this.className = className;
        this.mode = mode;
    }

    static FilterMode getMode(FilterOption option) {
        return option.mode;
    }

    /** Whether the members a class inherits are listed by this choice itself: it names their class. */
    static boolean isIncludeInherited(FilterOption option) {
        return option.mode == FilterMode.SHOW_DECLARED_IN;
    }

    static String getClassName(FilterOption option) {
        return option.className;
    }

    @Override
    public String toString() {
        switch (mode) {
        case SHOW_ALL:
            return "All members";
        case SHOW_VISIBLE:
            return "Accessible members";
        case SHOW_DECLARED_IN:
            return "Declared in " + className;
        default:
            return "Most accessible of each";
        }
    }
}
