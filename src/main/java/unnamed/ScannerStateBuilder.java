/*
 * Holds a smaller set of scanner fields: a buffer, start, end and current positions, a flag and
 * the SourceText they belong to. Access goes through static getters and setters that take the
 * instance first, and each setter returns the value assigned.
 */
package unnamed;

class ScannerStateBuilder {
    private char[] buffer;
    private int start;
    private int end;
    private int pos;
    private boolean flag;
    private SourceText source;

    private ScannerStateBuilder() {
    }

    /**
     * Delegates to the private constructor, leaving every field at null, 0 or false until set.
     */
    ScannerStateBuilder(ScannerAccessMarker marker) {
        this();
    }

    static char[] getBuffer(ScannerStateBuilder v) { return v.buffer; }

    static int getStart(ScannerStateBuilder v) { return v.start; }

    static int getEnd(ScannerStateBuilder v) { return v.end; }

    static int getPos(ScannerStateBuilder v) { return v.pos; }

    static boolean isFlag(ScannerStateBuilder v) { return v.flag; }

    static SourceText getSource(ScannerStateBuilder v) { return v.source; }

    static char[] setBuffer(ScannerStateBuilder v, char[] n) { return v.buffer = n; }

    static int setStart(ScannerStateBuilder v, int n) { return v.start = n; }

    static int setEnd(ScannerStateBuilder v, int n) { return v.end = n; }

    static int setPos(ScannerStateBuilder v, int n) { return v.pos = n; }

    static boolean setFlag(ScannerStateBuilder v, boolean n) { return v.flag = n; }

    static SourceText setSource(ScannerStateBuilder v, SourceText n) { return v.source = n; }
}
