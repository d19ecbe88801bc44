package unnamed;

/** How the debugger writes values out; the settings dialog offers the formats by their labels. */
public enum OutputFormat implements IndexedId {
    DEFAULT("Default");

    private final String label;

    OutputFormat(String label) {
        this.label = label;
    }

    public String getName() {
        return name();
    }

    public String getLabel() {
        return label;
    }

    /** The label: the settings dialog finds a format by the label it shows. */
    @Override
    public String getID() {
        return label;
    }

    @Override
    public int getIndex() {
        return ordinal();
    }
}
