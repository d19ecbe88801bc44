/*
 * A mutable record of scanner data: a character buffer with start, end and current positions, line
 * and column, token fields (kind, text, name, value), a boolean flag and a parent ScanState. Every
 * field is read and written through static methods that take the instance as their first argument.
 * Each setter returns the value it stored, so a caller can assign and use a value in one
 * expression.
 */
package unnamed;

class ScannerState {
    private char[] buffer;
    private int start;
    private int end;
    private int pos;
    private int line;
    private int column;
    private int kind;
    private String text;
    private String name;
    private int value;
    private boolean flag;
    private ScanState parent;

    private ScannerState() {
    }

    /**
     * Callers outside the class construct through this marker-taking constructor, which delegates
     * to the private one. Every field therefore starts at its Java default: null references, zero
     * ints and false.
     */
    ScannerState(ScannerAccessMarker marker) {
        this();
    }

    static int getValue(ScannerState v) { return v.value; }

    static String getText(ScannerState v) { return v.text; }

    static int getLine(ScannerState v) { return v.line; }

    static char[] getBuffer(ScannerState v) { return v.buffer; }

    static int getStart(ScannerState v) { return v.start; }

    static String getName(ScannerState v) { return v.name; }

    static int getEnd(ScannerState v) { return v.end; }

    static int getPos(ScannerState v) { return v.pos; }

    static int getColumn(ScannerState v) { return v.column; }

    static int getKind(ScannerState v) { return v.kind; }

    static boolean isFlag(ScannerState v) { return v.flag; }

    static ScanState getParent(ScannerState v) { return v.parent; }

    /**
     * Only the array reference is stored; the buffer is shared with whoever passed it, not copied.
     */
    static char[] setBuffer(ScannerState v, char[] n) { return v.buffer = n; }

    static int setStart(ScannerState v, int n) { return v.start = n; }

    static int setEnd(ScannerState v, int n) { return v.end = n; }

    static int setPos(ScannerState v, int n) { return v.pos = n; }

    static int setLine(ScannerState v, int n) { return v.line = n; }

    static int setColumn(ScannerState v, int n) { return v.column = n; }

    static int setKind(ScannerState v, int n) { return v.kind = n; }

    static String setText(ScannerState v, String n) { return v.text = n; }

    static String setName(ScannerState v, String n) { return v.name = n; }

    static int setValue(ScannerState v, int n) { return v.value = n; }

    static boolean setFlag(ScannerState v, boolean n) { return v.flag = n; }

    static ScanState setParent(ScannerState v, ScanState n) { return v.parent = n; }
}
