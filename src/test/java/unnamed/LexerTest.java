/*
 * Checks JavaLexer and JsTokenizer line colouring, with styles shown as hex digits and the carried
 * state after a bar. It also checks JavaLexer tokenizing, with positions and error text. The
 * colour helper stores the offset passed to the scan callback in the field changed, so a rescan of
 * an unchanged line can be detected. Tokenizing loads a whole text through report and pulls codes
 * with nextToken into a shared Cursor2.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** The lexers colour lines (style codes, carried line state) and tokenize Java text. */
class LexerTest {

    /**
     * Last value passed to the scan callback: 0 after a line is first scanned into a fresh array,
     * and -1 after the same line is scanned again into the same array.
     */
    private int changed;

    /** Options as the settings give them: the listed option numbers are set. */
    private static OptionSource options(Integer... set) {
        Set<Integer> on = Set.of(set);
        return new OptionSource() {
            public boolean isAvailable() { return true; }
            public boolean isSet(int i) { return on.contains(i); }
            public String getLabel(int i) { return null; }
            public String getDescription(int i) { return null; }
        };
    }

    /** Scans one line and returns its styles, one hex digit a character, then the state. */
    private String colour(StyleSet lexer, OptionSource opts, String line, int state, char[] attrs) {
        char[] text = line.toCharArray();
        // The caller supplies attrs, so a second scan into the same array can be compared with the
        // styles kept from the first.
        int next = lexer.scan(opts, text, attrs, 0, text.length, state, 0, at -> changed = at);
        StringBuilder b = new StringBuilder();
        for (char a : attrs)
            b.append(Integer.toHexString(a & 0x3F));
        return b + "|" + Integer.toHexString(next);
    }

    @Test
    void javaLinesAreColouredAndCarryCommentAndTextBlockState() {
        JavaLexer lexer = new JavaLexer();
        OptionSource opts = options();
        // Kept so that the same line can be scanned into it again at the end of the test.
        char[] first = new char[14];
        assertEquals("60501111003333|1", colour(lexer, opts, "s = \"ab\"; /* c", 0, first));
        assertEquals(0, changed);
        assertEquals(0x40, first[10] & 0xC0, "an open comment starts a token but does not end one");
        char[] second = new char[15];
        assertEquals("333306050444440|0", colour(lexer, opts, "c */ n = 1.5e3;", 1, second));
        // Or-ing the marker bits of characters 0 and 3 (the c and the closing /) gives 0x80, so
        // neither has the start bit.
        assertEquals(0x80, second[0] & 0xC0 | second[3] & 0xC0, "the continued comment ends here, it starts on the line before");
        assertEquals("de6f4fed|0", colour(lexer, opts, "{(a[0])}", 0, new char[8]));
        // An opening triple quote at the end of a line leaves state 2, and the next line scanned
        // from state 2 stays in the text block until the closing quotes.
        assertEquals("6050111|2", colour(lexer, opts, "t = \"\"\"", 0, new char[7]));
        assertEquals("111110506|0", colour(lexer, opts, "ab\"\"\" + x", 2, new char[9]));
        colour(lexer, opts, "s = \"ab\"; /* c", 0, first);
        assertEquals(-1, changed, "nothing changed on the second scan");
    }

    @Test
    void indentedLanguageCarriesAnOpenTripleQuotedString() {
        JsTokenizer lexer = new JsTokenizer();
        // The returned state 0x80000005 is passed back unchanged as the start state of the next
        // line; the options are null for this lexer.
        assertEquals("605011111|80000005", colour(lexer, null, "s = '''ab", 0, new char[9]));
        assertEquals("1111105040333|0", colour(lexer, null, "cd''' + 2 # e", 0x80000005, new char[13]));
    }

    @Test
    void tokensAndErrorsPointAtTheirPlace() {
        JavaLexer lexer = new JavaLexer();
        char[] text = "a >>>= 0x1F;\n  'xy".toCharArray();
        lexer.report(options(), text, text.length, "T.java", Diagnostic.CSD);
        Cursor2 at = new Cursor2();
        int[] codes = new int[5];
        for (int i = 0; i < codes.length; i++)
            codes[i] = lexer.nextToken(at);
        assertArrayEquals(new int[] {308, 333, 309, ';', 341}, codes);
        assertEquals(15, at.start);
        assertEquals(1, at.line);
        assertEquals(2, lexer.getState());
        assertEquals("T.java:2: \n  'xy\n  ^", lexer.finish());

        text = "int x\n}".toCharArray();
        // The second text is loaded with no mode argument, and its lines are counted from the
        // start again.
        lexer.report(null, text, text.length, "T.java");
        while (lexer.nextToken(at) != '}')
            ;
        assertEquals(1, at.line, "a second source counts its lines from the start");
        lexer.setError("", at);
        assertEquals("T.java:1: \nint x\n     ^", lexer.finish(), "an error at a line start is shown after the text before it");

        text = "s = \"\"\"\nab".toCharArray();
        lexer.report(options(), text, text.length, "T.java", Diagnostic.CSD);
        int code;
        // Loops until either 341 or the end code 0, so the loop stops even if 341 never comes.
        do code = lexer.nextToken(at); while (code != 341 && code != 0);
        assertEquals(341, code, "a text block never closed");
        assertEquals(2, lexer.getState(), "is reported as an error");

        // Two five-character strings that differ only at position 0 must not get the same
        // fingerprint.
        assertNotEquals(FingerprintHash.fingerprint("abcde".toCharArray(), 0, 5),
            FingerprintHash.fingerprint("xbcde".toCharArray(), 0, 5), "the first character counts");

        assertEquals("aA\\\\u0041", JavaLexer.unescape("a\\u0041\\\\u0041".toCharArray(), 0, 13));
    }
}
