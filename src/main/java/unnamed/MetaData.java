/*
 * Holds a size and a label that are reached only through static accessors. Each setter returns the
 * value it stored, and the marker constructor delegates to the private one.
 */
package unnamed;

class MetaData {
    private long size;
    private String label;

    private MetaData() {
    }

    static long getSize(MetaData meta) {
        return meta.size;
    }

    static String getLabel(MetaData meta) {
        return meta.label;
    }

    MetaData(ConstructorMarker marker) {
        this();
    }

    static long setSize(MetaData meta, long size) {
        meta.size = size;
        return size;
    }

    static String setLabel(MetaData meta, String label) {
        meta.label = label;
        return label;
    }
}
