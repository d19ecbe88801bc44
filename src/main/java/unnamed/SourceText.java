/*
 * A mutable holder for one source: a name, a character buffer with a separately kept length, a
 * line number and three boolean flags. It declares no constructor, so Java's default one leaves
 * references null, ints zero and flags false. Every field is reached through static accessors that
 * take the object first.
 */
package unnamed;

public class SourceText {
    private String name;
    private char[] buffer;
    private int length;
    private boolean compiled;
    private int line;
    private boolean isFinal;
    private boolean volatileFlag;

    static String setName(SourceText obj, String val) { return obj.name = val; }

    /**
     * setLength never touches the buffer, and setBuffer never updates length, so the two change
     * independently.
     */
    static int setLength(SourceText obj, int val) { return obj.length = val; }

    static boolean isCompiled(SourceText obj) { return obj.compiled; }

    static int getLine(SourceText obj) { return obj.line; }

    static boolean isFinal(SourceText obj) { return obj.isFinal; }

    static int getLength(SourceText obj) { return obj.length; }

    static char[] getBuffer(SourceText obj) { return obj.buffer; }

    static boolean isVolatile(SourceText obj) { return obj.volatileFlag; }

    static String getName(SourceText obj) { return obj.name; }

    static char[] setBuffer(SourceText obj, char[] val) { return obj.buffer = val; }

    static boolean setCompiled(SourceText obj, boolean val) { return obj.compiled = val; }

    static int setLine(SourceText obj, int val) { return obj.line = val; }

    static boolean setFinal(SourceText obj, boolean val) { return obj.isFinal = val; }

    static boolean setVolatile(SourceText obj, boolean val) { return obj.volatileFlag = val; }
}
