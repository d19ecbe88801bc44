package unnamed;

/** A place in a source file: its path and a line. */
public class IconLocation {
    private final String source;
    private final int position;

    IconLocation(String source, int position) {
        this.source = source;
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }
}
