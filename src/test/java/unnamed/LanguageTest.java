/*
 * Checks the colouring lexers line by line, and two tokenizers. A language is chosen by file
 * suffix through TokenStyle.forFile, and each sample line is scanned from state 0. Its styles are
 * compared as a string of hex digits, followed by the end state after a bar. A line that ends
 * inside a comment, string or tag returns a non-zero state, and the next line is scanned from that
 * state. The tokenizer test loads text through report or init, then pulls codes with nextToken
 * until 0 and checks the error text that is built.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Each language a file can have, chosen by its suffix, colours its text; the new lexers also tokenize. */
class LanguageTest {

    /**
     * An option source that is available but has no option set, so each lexer runs with no
     * options.
     */
    private static final OptionSource NO_OPTIONS = new OptionSource() {
        public boolean isAvailable() { return true; }
        public boolean isSet(int i) { return false; }
        public String getLabel(int i) { return null; }
        public String getDescription(int i) { return null; }
    };

    /** Scans one line and returns its styles, one hex digit a character, then the state. */
    private static String colour(StyleSet lexer, String line, int state) {
        char[] text = line.toCharArray();
        char[] attrs = new char[text.length];
        // Scans from offset 0 over the whole line; the returned int is the state to pass to the
        // next line.
        int next = lexer.scan(NO_OPTIONS, text, attrs, 0, text.length, state, 0, null);
        StringBuilder b = new StringBuilder();
        for (char a : attrs)
            b.append(Integer.toHexString(a & 0x3F));
        return b + "|" + Integer.toHexString(next);
    }

    @Test
    void eachLanguageColoursCommentsAndStrings() {
        String[][] cases = {
            {"A.java", "s = \"x\"; // c", "6050111003333|0"},
            {"a.CPP", "if (s == \"x\") /* c */", "220e60550111e03333333|0"},
            {"b.m", "@end s = @\"x\"; // c", "2222060500111003333|0"},
            {"c.py", "s == 'x' # c", "605501110333|0"},
            {"d.vhdl", "s <= \"01\"; -- c", "605501111003333|0"},
            {"e.xml", "<a b=\"x\">t<!-- c --></a>", "560651115033333333335565|0"},
        };
        // The file name is the assertion message, so a failing case names its language.
        for (String[] c : cases)
            assertEquals(c[2], colour(TokenStyle.forFile(c[0]).getInstance(), c[1], 0), c[0]);
        assertNull(TokenStyle.forFile("notes.txt").getInstance(), "plain text is not coloured");
        TokenStyle[] styles = TokenStyle.getStyles();
        // An unknown suffix and a name with no suffix both fall back to the last entry of
        // getStyles.
        assertSame(styles[styles.length - 1], TokenStyle.forFile("f.unknown"), "an unknown suffix has the last language");
        assertSame(styles[styles.length - 1], TokenStyle.forFile("Makefile"));
    }

    @Test
    void openCommentsStringsAndTagsGoOnToTheNextLine() {
        assertEquals("603333|1", colour(new CLanguage(null), "x /* a", 0));
        assertEquals("333306|0", colour(new CLanguage(null), "b */ y", 1));
        assertEquals("22060666660501110222203333|0", colour(new AdaLanguage(), "IF A'First = 'x' THEN -- c", 0), "keywords in any case; a tick marks an attribute");
        ErrorReporter xml = new ErrorReporter();
        // The same ErrorReporter scans three lines in a row, and each line starts from the state
        // the previous one returned: d, then 1.
        assertEquals("5606511|d", colour(xml, "<a b='x", 0));
        assertEquals("115000333333|1", colour(xml, "y'> t <!-- c", 0xd), "the string and the tag close, a comment opens in content");
        assertEquals("33333056|8", colour(xml, "c --> <t", 1), "a tag opens");
    }

    @Test
    void tokenizingReturnsCodesAndReportsErrors() {
        LanguageSettings vhdl = new VhdlLanguage();
        char[] text = "x := 16#FF#; -- c\n\"ab".toCharArray();
        vhdl.report(NO_OPTIONS, text, text.length, "d.vhd", Diagnostic.CSD);
        Cursor2 at = new Cursor2();
        int[] codes = new int[7];
        for (int i = 0; i < codes.length; i++)
            codes[i] = vhdl.nextToken(at);
        assertArrayEquals(new int[] {308, ':', '=', 309, ';', 341, 0}, codes);
        // State 2 follows the unterminated string, and the error shows file, line and text, with a
        // caret under each of the three characters of "ab.
        assertEquals(2, vhdl.getState());
        assertEquals("d.vhd:2: unterminated string\n\"ab\n^^^", vhdl.getError());
        vhdl.report(NO_OPTIONS, text, text.length, "d.vhd", Diagnostic.COMP);
        for (int i = 0; i < 6; i++)
            vhdl.nextToken(at);
        // In COMP mode the sixth token starts at offset 13, where -- begins.
        assertEquals(13, at.start, "comments are tokens when tokenizing for comments");

        // as TokenParser drives it: markup, then element content, then markup again
        ErrorReporter xml = new ErrorReporter();
        text = "<a b='1'>t <!--c--></a><".toCharArray();
        xml.init(null, text, 0, "e.xml", Diagnostic.CSD);
        // Markup codes are checked one per nextToken call; setFlag(true) switches to element
        // content for the three codes after >, and setFlag(false) returns to markup up to the end
        // code 0.
        int[] markup = {'<', 257, 256, 257, '=', 260, '>'};
        for (int code : markup)
            assertEquals(code, xml.nextToken(at));
        xml.setFlag(true);
        for (int code : new int[] {259, 262, 265})
            assertEquals(code, xml.nextToken(at));
        xml.setFlag(false);
        for (int code : new int[] {257, '>', '<', 0})
            assertEquals(code, xml.nextToken(at));
        xml.report("bad", 1, 1);
        xml.report("later", 2, 2);
        assertEquals("e.xml:1: bad\n<a b='1'>t <!--c--></a><\n ^", xml.message());
    }
}
