package unnamed;

/** One series of a {@link MatrixData}: its name and the factor its values are drawn with beside others. */
public class ColumnInfo {
    private final String name;
    private final double scale;

    public ColumnInfo(String name, double scale) {
        this.name = name;
        this.scale = scale;
    }

    public String getName() {
        return name;
    }

    public double getScale() {
        return scale;
    }
}
