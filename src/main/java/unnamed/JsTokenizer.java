/*
 * Splits a character array into tokens for an indentation-sensitive language with #-comments,
 * quoted and triple-quoted strings, letter string prefixes and bracket-aware line joining, and
 * turns scanning errors into formatted messages. Two modes share one character cursor (advance,
 * currentChar, nextChar) and nextToken. In the first mode, report primes the cursor for a full
 * pass in which nextToken returns distinct operator codes plus newline, indent and dedent tokens
 * driven by an indent stack; report must run before nextToken. In the second mode, scan classifies
 * one range of a caller's flags array in place, collapsing operators and keywords into a few class
 * codes. Scan also returns state so that a string left open on one line continues on the next.
 * Option 70, or no options at all, selects one of two keyword tables and one of two character-kind
 * tables built in the static initializer. Errors are kept as a single message in result with state
 * set to 2.
 */
package unnamed;

import java.util.EnumSet;
import java.util.Stack;

public class JsTokenizer implements ParseHandler, StyleSet {

    /**
     * Number of tokens still queued for nextToken to hand back before it reads more input; set by
     * the indent, dedent and end-of-input paths and counted down by one per call.
     */
    private int pendingCount;
    /**
     * Flags passed into scan; only its 0x40000000 bit is read, and it is copied into the state
     * recorded for a string left open at the end of a line.
     */
    private int inputFlags;
    /**
     * After each advance this is the index of nextChar in source, so the character just moved into
     * currentChar sits at tokenStart - 1 and a token ends at tokenStart - 1.
     */
    private int tokenStart;
    /**
     * The 71-slot keyword table nextToken hashes identifiers into, picked per pass from the two
     * static tables according to strictMode.
     */
    private KeywordEntry[] activeKeywords;
    /**
     * Index of the next character advance will read into nextChar.
     */
    private int readPos;
    /**
     * When true, error messages are formatted with ScanFlag.SINGLE_LINE.
     */
    private boolean singleLine;
    /**
     * Set to 0 when report starts a pass and to 2 whenever an error message is stored.
     */
    private int state;
    /**
     * Bits kept in charFlags; the static initializer sets only the start and part bits, and
     * isIdStart and isIdPart are the only readers of charFlags.
     */
    private static final int START_CHAR_BIT = 0x1;
    private static final int PART_CHAR_BIT = 0x2;
    private static final int OPERATOR_CHAR_BIT = 0x4;
    private static final int DIGIT_CHAR_BIT = 0x8;
    private static CharKind[] strictCharKinds;
    /**
     * Character being classified, moved in from nextChar by advance; it holds END_OF_INPUT once
     * the input is exhausted.
     */
    private int currentChar;
    /**
     * True during scan and false during report; it switches nextToken between collapsed class
     * codes and distinct token codes, and most error reporting checks it is false.
     */
    private boolean scanOnly;
    /**
     * A 256-entry table indexed by character code; nextToken reads it only for codes 0 to 255, and
     * an entry of NONE means the character is skipped.
     */
    private CharKind[] activeCharKinds;
    private static KeywordEntry[] strictKeywords;
    /**
     * Set from option 70, and true when no options are given; it enables the b-prefix byte check,
     * "->" and "...", and disables the u prefix, the l/L number suffix and "<>".
     */
    private boolean strictMode;
    /**
     * Stack of open indentation widths with 0 at the bottom during report; it is null during scan,
     * which turns off indent and dedent tokens.
     */
    private Stack<Integer> indentStack;
    private static CharKind[] sloppyCharKinds;
    private String sourceName;
    private int sourceLength;
    /**
     * Formatted message of the stored error, or null; setErrorTokenFull keeps the first one unless
     * forced.
     */
    private String result;
    /**
     * Start position used for the empty ranges of dedent tokens replayed from the queue.
     */
    private int pendingTokenStart;
    /**
     * Token that nextToken must return after the queued indent or dedent tokens, with its range in
     * pendingStart and pendingEnd.
     */
    private int pendingToken;
    private int pendingStart;
    private int pendingEnd;
    private static final int STRICT_KIND = 1;
    private static final int SLOPPY_KIND = 2;
    /**
     * Holds up to 8 characters of the current identifier. Longer identifiers are still counted but
     * not stored, which is enough because keyword lookup only runs for lengths 2 to 8.
     */
    private char[] identBuffer;
    /**
     * One int per UTF-16 code unit, adding a fixed list of code points to the Unicode identifier
     * tests.
     */
    private static int[] charFlags;
    /**
     * Nonzero while a string is open across a line end in scan mode. Value 2 marks a byte string,
     * 4 a single-quote delimiter and 8 a non-triple string. Bits 1 and 0x80000000 are always set
     * when the state is recorded, so a recorded state is a negative int.
     */
    private int templateFlags;
    /**
     * Strings decoded once in the static initializer; they serve as keyword texts, two-letter
     * string-prefix texts and error messages.
     */
    private static final String[] literals;
    /**
     * Sentinel above the largest char value, so it can never equal a character read from source.
     */
    private static final int END_OF_INPUT = 0xFFFFF;
    private char[] source;
    private static KeywordEntry[] sloppyKeywords;
    /**
     * Open brackets minus closed ones; while it is positive a newline produces no token, so
     * bracketed code can span lines.
     */
    private int nestingDepth;
    /**
     * Makes setErrorRangeAlt use altMessage instead of message.
     */
    private boolean useAltText;
    /**
     * Lookahead character filled by advance, or END_OF_INPUT past the end.
     */
    private int nextChar;
    /**
     * Set once report-mode nextToken reaches end of input; after that calls only replay queued
     * tokens and then return 0.
     */
    private boolean atEnd;

    static {
        // Literals are stored as length-prefixed, XOR-encoded pieces in two packed runs
        String[] decoded = new String[70];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first piece of this run has a fixed length of 2; every later piece's length is the
        // character just before it in the packed run.
        int pieceLength = 2;
        // Starting at -1 lets the pos++ at the top of each pass step over a length character, and
        // on the first pass land on index 0. Example: with a first length of 2, pass one decodes
        // [0,2) and reads the next length at index 2, and pass two starts at index 3.
        int pos = -1;
        if (packedLength > 0) do {
            pos++;
            // Pieces from both runs land in consecutive slots through count, so slot numbers
            // follow the order of the pieces.
            decoded[count++] = decodeChars(42, toPaddedChars(packed.substring(pos, pos + pieceLength)));
            pos += pieceLength;
            if (pos < packedLength) {
                pieceLength = packed.charAt(pos);
            }
        } while (pos < packedLength);
        packed = "";
        packedLength = "".length();
        // The second run starts with a 4-character piece and decodes with key 9, filling the slots
        // after those of the first run.
        pieceLength = 4;
        pos = -1;
        if (packedLength > 0) do {
            pos++;
            decoded[count++] = decodeChars(9, toPaddedChars(packed.substring(pos, pos + pieceLength)));
            pos += pieceLength;
            if (pos < packedLength) {
                pieceLength = packed.charAt(pos);
            }
        } while (pos < packedLength);
        literals = decoded;

        // Two 256-entry character-kind tables, one per mode. nextToken's default case returns the
        // code of any character whose kind is not NONE and tracks bracket nesting, and in scan
        // mode it turns OPERATOR kinds into 325.
        strictCharKinds = new CharKind[]{
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.NONE,
                CharKind.DELIMITER, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
                CharKind.DELIMITER, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.NONE, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE};
        sloppyCharKinds = new CharKind[]{
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.NONE,
                CharKind.DELIMITER, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
                CharKind.DELIMITER, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.NONE, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
                CharKind.DELIMITER, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE};

        // Only a handful of code points get a bit here; isIdStart and isIdPart consult it only
        // when the Unicode identifier tests reject a character.
        charFlags = new int[65536];
        charFlags[8472] |= START_CHAR_BIT;
        charFlags[8494] |= START_CHAR_BIT;
        charFlags[12443] |= START_CHAR_BIT;
        charFlags[8348] |= START_CHAR_BIT;
        charFlags[183] |= PART_CHAR_BIT;
        charFlags[903] |= PART_CHAR_BIT;
        charFlags[6618] |= PART_CHAR_BIT;
        // A contiguous run of code points, each marked as an identifier part.
        for (int ch = 4969; ch <= 4977; ch++) {
            charFlags[ch] |= PART_CHAR_BIT;
        }

        // The 71 slots match the modulus of the identifier hash in nextToken. Each filled slot
        // pairs a decoded literal with the token type returned on a match, and empty slots stay
        // null. A slot holds one entry, so a keyword whose hash falls on an occupied slot cannot
        // be added without changing the hash.
        KeywordEntry[] keywordEntry = new KeywordEntry[71];
        keywordEntry[0] = null;
        keywordEntry[1] = null;
        keywordEntry[2] = new KeywordEntry(literals[67], 285);
        keywordEntry[3] = new KeywordEntry(literals[65], 290);
        keywordEntry[4] = new KeywordEntry(literals[9], 260);
        keywordEntry[5] = null;
        keywordEntry[6] = new KeywordEntry(literals[44], 283);
        keywordEntry[7] = null;
        keywordEntry[8] = new KeywordEntry(literals[53], 268);
        keywordEntry[9] = null;
        keywordEntry[10] = null;
        keywordEntry[11] = new KeywordEntry(literals[68], 266);
        keywordEntry[12] = new KeywordEntry(literals[33], 276);
        keywordEntry[13] = new KeywordEntry(literals[6], 284);
        keywordEntry[14] = new KeywordEntry(literals[27], 272);
        keywordEntry[15] = null;
        keywordEntry[16] = null;
        keywordEntry[17] = new KeywordEntry(literals[63], 262);
        keywordEntry[18] = null;
        keywordEntry[19] = null;
        keywordEntry[20] = null;
        keywordEntry[21] = new KeywordEntry(literals[45], 274);
        keywordEntry[22] = null;
        keywordEntry[23] = null;
        keywordEntry[24] = new KeywordEntry(literals[12], 269);
        keywordEntry[25] = null;
        keywordEntry[26] = null;
        keywordEntry[27] = new KeywordEntry(literals[34], 261);
        keywordEntry[28] = new KeywordEntry(literals[64], 271);
        keywordEntry[29] = new KeywordEntry(literals[20], 273);
        keywordEntry[30] = null;
        keywordEntry[31] = null;
        keywordEntry[32] = null;
        keywordEntry[33] = new KeywordEntry(literals[36], 292);
        keywordEntry[34] = new KeywordEntry(literals[47], 263);
        keywordEntry[35] = new KeywordEntry(literals[51], 259);
        keywordEntry[36] = null;
        keywordEntry[37] = new KeywordEntry(literals[13], 282);
        keywordEntry[38] = new KeywordEntry(literals[30], 265);
        keywordEntry[39] = new KeywordEntry(literals[24], 267);
        keywordEntry[40] = null;
        keywordEntry[41] = new KeywordEntry(literals[7], 277);
        keywordEntry[42] = null;
        keywordEntry[43] = new KeywordEntry(literals[66], 278);
        keywordEntry[44] = new KeywordEntry(literals[40], 291);
        keywordEntry[45] = new KeywordEntry(literals[2], 289);
        keywordEntry[46] = new KeywordEntry(literals[50], 258);
        keywordEntry[47] = new KeywordEntry(literals[25], 287);
        keywordEntry[48] = null;
        keywordEntry[49] = null;
        keywordEntry[50] = new KeywordEntry(literals[39], 279);
        keywordEntry[51] = null;
        keywordEntry[52] = new KeywordEntry(literals[14], 275);
        keywordEntry[53] = null;
        keywordEntry[54] = null;
        keywordEntry[55] = null;
        keywordEntry[56] = null;
        keywordEntry[57] = null;
        keywordEntry[58] = null;
        keywordEntry[59] = null;
        keywordEntry[60] = null;
        keywordEntry[61] = null;
        keywordEntry[62] = null;
        keywordEntry[63] = null;
        keywordEntry[64] = new KeywordEntry(literals[46], 264);
        keywordEntry[65] = null;
        keywordEntry[66] = null;
        keywordEntry[67] = null;
        keywordEntry[68] = null;
        keywordEntry[69] = new KeywordEntry(literals[49], 286);
        keywordEntry[70] = null;
        strictKeywords = keywordEntry;

        // This table shares most slots and type codes with the first, but each has slots the other
        // lacks; only this one fills slots 16, 22, 25 and 62.
        keywordEntry = new KeywordEntry[71];
        keywordEntry[0] = null;
        keywordEntry[1] = null;
        keywordEntry[2] = null;
        keywordEntry[3] = new KeywordEntry(literals[28], 290);
        keywordEntry[4] = new KeywordEntry(literals[55], 260);
        keywordEntry[5] = null;
        keywordEntry[6] = new KeywordEntry(literals[0], 283);
        keywordEntry[7] = null;
        keywordEntry[8] = new KeywordEntry(literals[62], 268);
        keywordEntry[9] = null;
        keywordEntry[10] = null;
        keywordEntry[11] = new KeywordEntry(literals[21], 266);
        keywordEntry[12] = new KeywordEntry(literals[8], 276);
        keywordEntry[13] = new KeywordEntry(literals[22], 284);
        keywordEntry[14] = new KeywordEntry(literals[16], 272);
        keywordEntry[15] = null;
        keywordEntry[16] = new KeywordEntry(literals[41], 280);
        keywordEntry[17] = new KeywordEntry(literals[61], 262);
        keywordEntry[18] = null;
        keywordEntry[19] = null;
        keywordEntry[20] = null;
        keywordEntry[21] = new KeywordEntry(literals[42], 274);
        keywordEntry[22] = new KeywordEntry(literals[1], 288);
        keywordEntry[23] = null;
        keywordEntry[24] = null;
        keywordEntry[25] = new KeywordEntry(literals[26], 270);
        keywordEntry[26] = null;
        keywordEntry[27] = new KeywordEntry(literals[11], 261);
        keywordEntry[28] = new KeywordEntry(literals[17], 271);
        keywordEntry[29] = new KeywordEntry(literals[38], 273);
        keywordEntry[30] = null;
        keywordEntry[31] = null;
        keywordEntry[32] = null;
        keywordEntry[33] = new KeywordEntry(literals[15], 292);
        keywordEntry[34] = new KeywordEntry(literals[58], 263);
        keywordEntry[35] = new KeywordEntry(literals[18], 259);
        keywordEntry[36] = null;
        keywordEntry[37] = new KeywordEntry(literals[48], 282);
        keywordEntry[38] = new KeywordEntry(literals[56], 265);
        keywordEntry[39] = new KeywordEntry(literals[54], 267);
        keywordEntry[40] = null;
        keywordEntry[41] = new KeywordEntry(literals[5], 277);
        keywordEntry[42] = null;
        keywordEntry[43] = new KeywordEntry(literals[23], 278);
        keywordEntry[44] = new KeywordEntry(literals[3], 291);
        keywordEntry[45] = new KeywordEntry(literals[52], 289);
        keywordEntry[46] = new KeywordEntry(literals[69], 258);
        keywordEntry[47] = new KeywordEntry(literals[19], 287);
        keywordEntry[48] = null;
        keywordEntry[49] = null;
        keywordEntry[50] = new KeywordEntry(literals[60], 279);
        keywordEntry[51] = null;
        keywordEntry[52] = new KeywordEntry(literals[59], 275);
        keywordEntry[53] = null;
        keywordEntry[54] = null;
        keywordEntry[55] = null;
        keywordEntry[56] = null;
        keywordEntry[57] = null;
        keywordEntry[58] = null;
        keywordEntry[59] = null;
        keywordEntry[60] = null;
        keywordEntry[61] = null;
        keywordEntry[62] = new KeywordEntry(literals[31], 281);
        keywordEntry[63] = null;
        keywordEntry[64] = new KeywordEntry(literals[29], 264);
        keywordEntry[65] = null;
        keywordEntry[66] = null;
        keywordEntry[67] = null;
        keywordEntry[68] = null;
        keywordEntry[69] = new KeywordEntry(literals[35], 286);
        keywordEntry[70] = null;
        sloppyKeywords = keywordEntry;
    }

    /**
     * Accepts what Character.isUnicodeIdentifierPart accepts, plus code points flagged with
     * PART_CHAR_BIT. The bound keeps larger values from indexing charFlags.
     */
    private static boolean isIdPart(int ch) {
        if (Character.isUnicodeIdentifierPart(ch)) return true;
        return ch < 65536 && (charFlags[ch] & PART_CHAR_BIT) != 0;
    }

    /**
     * Only allocates the identifier buffer; report or scan must run first to set source, tables
     * and cursor before nextToken is used.
     */
    public JsTokenizer() {
        identBuffer = new char[8];
    }

    /**
     * Tokenizes text from start up to len in scan mode and rewrites the low byte of each
     * character's flags with the class of the token covering it. Characters whose flags have 0x100
     * or 0x200 set are never modified. lineTemplateFlags should be the value the previous line's
     * scan returned; a nonzero value makes the first token continue an open string. The first
     * index whose low six bits changed, or -1, goes to errors.
     */
    @Override
    public int scan(OptionSource opts, char[] text, char[] flags, int start, int len,
                          int lineTemplateFlags, int incomingFlags, ErrorSink errors) {
        scanOnly = true;
        // Makes the same table choice as report, so both modes agree on keywords and character
        // kinds.
        strictMode = (opts == null || opts.isSet(70));
        if (strictMode) {
            activeKeywords = sloppyKeywords;
            activeCharKinds = strictCharKinds;
        } else {
            activeKeywords = strictKeywords;
            activeCharKinds = sloppyCharKinds;
        }
        templateFlags = lineTemplateFlags;
        inputFlags = incomingFlags;
        // Kept so that the first token of a line that began inside a string does not get the 0x40
        // start mark.
        int entryTemplateFlags = templateFlags;
        source = text;
        sourceLength = len;
        // A null stack turns off indentation tracking in nextToken for this pass.
        indentStack = null;
        pendingCount = 0;
        atEnd = false;
        nestingDepth = 0;
        readPos = start;
        // Stays -1 until some index's low six flag bits actually change.
        int changed = -1;
        while (true) {
            // Leading characters marked 0x200 are stepped over before the cursor is primed, so
            // tokenizing starts after them.
            if (!(readPos < sourceLength && (flags[readPos] & 0x200) != 0)) break;
            readPos++;
        }

        // Primes nextChar with the first unskipped character; tokenStart then holds its index,
        // which becomes the start of the first gap to clear.
        advance();
        int scanPos = tokenStart;
        Cursor2 pos = new Cursor2();
        int token;
        // In scan mode nextToken returns 0 when it reaches end of input, which ends this loop.
        while ((token = nextToken(pos)) != 0) {
            int j;
            // Clear all classification bits over the scanned range
            for (int k = scanPos; k < pos.start; k++) {
                int oldVal = flags[k];
                // Only the low byte is cleared here and below; the high byte, including the
                // protection bits, is kept.
                if ((oldVal & 0x200) == 0 && (oldVal & 0x100) == 0) {
                    flags[k] &= 0xFF00;
                    // Only bits 0 to 5 are compared, so a change in the 0x40 or 0x80 marks alone
                    // does not count.
                    if (changed < 0 && (flags[k] & 0x3F) != (oldVal & 0x3F)) {
                        changed = k;
                    }
                }
            }

            // Determine class byte for the token
            int tokenClass = 0;
            // Maps nextToken's scan-mode codes to class values: identifiers 6, numbers 4,
            // operators 5, strings 1, keywords 2 and comments 3, with a separate value for each
            // bracket pair. Anything else, such as a newline or a delimiter, gets 0.
            switch (token) {
                case 304: tokenClass = 6; break;
                case 305: tokenClass = 4; break;
                case 325: tokenClass = 5; break;
                case 306: tokenClass = 1; break;
                case 323: tokenClass = 2; break;
                case 324: tokenClass = 3; break;
                case 41: case 40: tokenClass = 14; break;
                case 125: case 123: tokenClass = 13; break;
                case 93: case 91: tokenClass = 15; break;
            }

            // Set the class byte on [start, end]
            for (j = pos.start; j <= pos.end; j++) {
                int oldVal = flags[j];
                if ((oldVal & 0x200) == 0 && (oldVal & 0x100) == 0) {
                    flags[j] &= 0xFF00;
                    flags[j] |= tokenClass;
                    if (changed < 0 && (flags[j] & 0x3F) != (oldVal & 0x3F)) {
                        changed = j;
                    }
                }
            }
            scanPos = j;

            // 0x80 marks a token's last character unless that token left a string open, so an open
            // string gets no end mark.
            if (templateFlags == 0) {
                flags[pos.end] |= 0x80;
            }
            // Every token's first character gets 0x40, except the first token of a line that began
            // inside a string, because that token continues a string begun earlier.
            if (entryTemplateFlags != 0) {
                entryTemplateFlags = 0;
            } else {
                flags[pos.start] |= 0x40;
            }
        }

        // Clear classification bits from scanPos to the end of the range
        for (int k = scanPos; k < len; k++) {
            int oldVal = flags[k];
            if ((oldVal & 0x200) == 0 && (oldVal & 0x100) == 0) {
                flags[k] &= 0xFF00;
                if (changed < 0 && (flags[k] & 0x3F) != (oldVal & 0x3F)) {
                    changed = k;
                }
            }
        }

        // Drops the reference to the caller's text once scanning is done.
        source = null;
        if (errors != null) {
            errors.onError(changed);
        }
        // A nonzero value means the line ended inside a string, and the caller should pass it as
        // lineTemplateFlags when scanning the next line.
        return templateFlags;
    }

    /**
     * Hands back the stored message and clears it. It also releases source and the indent stack,
     * so the tokenizer keeps no input after the pass.
     */
    public String takeResult() {
        String r = result;
        result = null;
        source = null;
        indentStack = null;
        return r;
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Unlike takeResult, leaves the message and the source in place.
     */
    public String getResult() {
        return result;
    }

    /**
     * Works on the source and length of the current pass, so it only reflects a position while
     * that pass's text is still held.
     */
    public int computeOffset(int pos) {
        return TextUtil.offsetOf(pos, source, sourceLength);
    }

    /**
     * Accepts Unicode identifier starts, underscore and code points flagged with START_CHAR_BIT.
     * The bound keeps larger values, such as END_OF_INPUT, from indexing charFlags.
     */
    private static boolean isIdStart(int ch) {
        if (Character.isUnicodeIdentifierStart(ch)) return true;
        if (ch == 0x5F) return true;
        return ch < 65535 && (charFlags[ch] & START_CHAR_BIT) != 0;
    }

    /**
     * Prepares a full pass over text: it clears the error state, chooses the tables from option
     * 70, starts the indent stack at width 0 and primes the cursor. nextToken is then called
     * repeatedly until it returns 0.
     */
    @Override
    public void report(OptionSource options, char[] text, int length, String sourceName,
                       Diagnostic mode) {
        result = null;
        state = 0;
        this.sourceName = sourceName;
        scanOnly = false;
        sourceLength = length;
        readPos = 0;
        strictMode = options == null || options.isSet(70);
        if (strictMode) {
            activeKeywords = sloppyKeywords;
            activeCharKinds = strictCharKinds;
        } else {
            activeKeywords = strictKeywords;
            activeCharKinds = sloppyCharKinds;
        }
        source = text;
        singleLine = false;
        // Width 0 is the base level; dedents never pop it, because indentLevel is never negative.
        indentStack = new Stack<>();
        indentStack.push(0);
        pendingCount = 0;
        atEnd = false;
        nestingDepth = 0;
        // Reads the first character into nextChar and leaves tokenStart at 0, which nextToken
        // treats as the start of a line.
        advance();
    }

    /**
     * Returns the next token code and sets position to its inclusive range, or returns 0 at end of
     * input. Whitespace, blank lines, comments in report mode, backslash line joins and characters
     * of kind NONE produce no token. In report mode the first token of a line is checked against
     * the indent stack and may be preceded by one indent (308) or several dedent (309) tokens.
     */
    @Override
    public int nextToken(Cursor2 position) {
        // Return queued indent/dedent tokens first
        if (pendingCount > 0) {
            // Replays the queue. For a two-level dedent, the dedent branch below returns the first
            // 309 with pendingCount 2. The next call drops the count to 1 and returns another 309,
            // and the call after that drops it to 0 and returns the saved token.
            pendingCount--;
            if (pendingCount > 0) {
                // Produce a 309 (dedent) token
                position.start = pendingTokenStart;
                // The end lies before the start, so a replayed dedent covers no characters.
                position.end = pendingTokenStart - 2;
                return 309;
            }
            position.start = pendingStart;
            position.end = pendingEnd;
            return pendingToken;
        }

        // Once report mode has handled end of input, every further call returns 0.
        if (atEnd) {
            position.start = tokenStart;
            position.end = tokenStart;
            return 0;
        }

        int result = -1;
        int tokenBegin = 0;
        int lineBegin = tokenStart;
        int indentLevel = 0;
        // Computed once per call; while it holds, spaces and tabs count toward indentLevel and a
        // newline marks a blank line.
        boolean lineStart = tokenStart == 0 || source[tokenStart - 1] == '\n';

        // Runs until result leaves -1. Skipped input, such as whitespace, blank lines, report-mode
        // comments, line joins and unknown characters, either leaves result at -1 or uses
        // continue.
        while (true) {
            if (!(result == -1)) break;
            // tokenBegin is the index of the character that advance is about to move into
            // currentChar.
            tokenBegin = tokenStart;
            advance();

            // When a line begins inside a string left open by the previous scan, the first token
            // consumes up to the closing quote, or to the end of input, as one string token.
            if (scanOnly && (templateFlags != 0) && currentChar != END_OF_INPUT) {
                // Continue a string literal left open at the end of an earlier line
                result = 306;
                // Decodes the state recorded when the string was opened. Value 2 marks a byte
                // string, value 4 selects a single quote (39) over a double quote (34), and value
                // 8 means one quote closes the string instead of three.
                boolean bytesLiteral = (templateFlags & 2) != 0;
                int quoteChar = (templateFlags & 4) != 0 ? 39 : 34;
                boolean shortString = (templateFlags & 8) != 0;
                while (currentChar != END_OF_INPUT) {
                    // A backslash takes the following character into the string, so an escaped
                    // quote does not close it.
                    if (currentChar == 92) {
                        advance();
                    } else {
                        if (shortString && currentChar == quoteChar) {
                            templateFlags = 0;
                            break;
                        }
                        // Three quotes in a row close a triple-quoted string; two quotes followed
                        // by anything else stay inside it.
                        if (currentChar == quoteChar && nextChar == quoteChar) {
                            advance();
                            if (nextChar == quoteChar) {
                                advance();
                                templateFlags = 0;
                                break;
                            }
                        } else if (bytesLiteral && nextChar > 127) {
                            templateFlags = 0;
                            break;
                        }
                    }
                    advance();
                }
                // Leaves the outer loop with result 306; templateFlags stays nonzero if no closing
                // quote was found.
                break;
            }

            boolean negResult = false;
            boolean bytesPrefix = false;

            if (isIdStart(currentChar)) {
                negResult = true;
                result = 304;
                int identLen = 0;
                identBuffer[identLen++] = (char) currentChar;
                // Characters past the eighth are counted but not stored; only lengths up to 8 are
                // looked up as keywords.
                while (nextChar != END_OF_INPUT && isIdPart(nextChar)) {
                    if (identLen < identBuffer.length) {
                        identBuffer[identLen] = (char) nextChar;
                    }
                    identLen++;
                    advance();
                }

                // A one- or two-letter identifier followed directly by a quote is a string prefix.
                // advance then moves the quote into currentChar, and negResult false sends it
                // through the quote case of the switch below, so the prefix and the string form
                // one token.
                boolean isStringPrefix = identLen == 1 && (nextChar == 39 || nextChar == 34);
                boolean isDoublePrefix = identLen == 2 && (nextChar == 39 || nextChar == 34);

                if (isStringPrefix && (identBuffer[0] == 114 || identBuffer[0] == 82)) {
                    // r"..." — raw string
                    advance();
                    negResult = false;
                } else if (isStringPrefix && (identBuffer[0] == 98 || identBuffer[0] == 66)) {
                    // b"..." — bytes string
                    advance();
                    negResult = false;
                    // Only in strict mode does a b or B prefix turn on the non-ASCII check inside
                    // the string.
                    if (strictMode) {
                        bytesPrefix = true;
                    }
                } else if (!strictMode && isStringPrefix && (identBuffer[0] == 117 || identBuffer[0] == 85)) {
                    // u"..."
                    negResult = false;
                    advance();
                } else if (isDoublePrefix && new String(identBuffer, 0, 2).equalsIgnoreCase(literals[4])) {
                    advance();
                    negResult = false;
                    if (strictMode) {
                        bytesPrefix = true;
                    }
                } else if (!strictMode && isDoublePrefix && new String(identBuffer, 0, 2).equalsIgnoreCase(literals[37])) {
                    advance();
                    negResult = false;
                } else if (identLen >= 2 && identLen <= 8) {
                    int hash = (identBuffer[0] + 17 * identLen + 43 * identBuffer[identLen - 1]) % 71;
                    if (hash >= 0 && activeKeywords[hash] != null && activeKeywords[hash].matches(identBuffer, identLen)) {
                        result = activeKeywords[hash].getType();
                    }
                    // In scan mode any keyword hit becomes 323 whatever its type, since scan only
                    // needs the class.
                    if (scanOnly && (result != 304)) {
                        result = 323;
                    }
                }
            } else if (CharClasses.isDigit(currentChar) || (currentChar == 46 && CharClasses.isDigit(nextChar))) {
                negResult = true;
                result = 305;
                // Taken for a 0 followed by x, o or b in either case, or by end of input; at end
                // of input no inner branch matches and the token is just the 0.
                if (currentChar == 48 && (nextChar == END_OF_INPUT || nextChar == 111 || nextChar == 79
                        || nextChar == 120 || nextChar == 88 || nextChar == 98 || nextChar == 66)) {
                    // Hex, octal, or binary literal
                    if (nextChar == 120 || nextChar == 88) {
                        advance();
                        while (CharClasses.isHexDigit(nextChar)) {
                            advance();
                        }
                    } else if (nextChar == 111 || nextChar == 79) {
                        advance();
                        // After 0o the code accepts the digits that CharClasses.hasClass allows
                        // for class 32.
                        while (CharClasses.hasClass(nextChar, 32)) {
                            advance();
                        }
                    } else if (nextChar == 98 || nextChar == 66) {
                        advance();
                        while (nextChar == 48 || nextChar == 49) {
                            advance();
                        }
                    }
                    // Outside strict mode an l or L suffix is accepted after a prefixed number.
                    if (!strictMode && (nextChar == 108 || nextChar == 76)) {
                        advance();
                    }
                } else {
                    // Decimal form: integer digits, an optional fraction and an optional signed
                    // exponent, then a j or J suffix. Outside strict mode an l or L suffix is
                    // allowed instead when there is no fraction and no exponent. Example: 1.5e-3j
                    // consumes 1, .5, e, -, 3 and j as one 305 token.
                    while (CharClasses.isDigit(nextChar)) {
                        advance();
                    }
                    boolean hasDecimal = false;
                    if (nextChar == 46) {
                        hasDecimal = true;
                        advance();
                        while (CharClasses.isDigit(nextChar)) {
                            advance();
                        }
                    }
                    if (nextChar == 101 || nextChar == 69) {
                        advance();
                        if (nextChar == 43 || nextChar == 45) {
                            advance();
                        }
                        while (CharClasses.isDigit(nextChar)) {
                            advance();
                        }
                        if (nextChar == 106 || nextChar == 74) {
                            advance();
                        }
                    } else if (nextChar == 106 || nextChar == 74) {
                        advance();
                    } else if (!strictMode && !hasDecimal && (nextChar == 108 || nextChar == 76)) {
                        advance();
                    }
                }
            }

            int ch;
            // Only characters not already consumed as an identifier or a number reach this switch;
            // a string prefix also arrives here, with its quote in currentChar.
            if (!negResult) {
                switch (currentChar) {
                    case 9:  // tab
                        // At the start of a line a tab moves indentLevel up to the next multiple
                        // of 3, so 0 and 1 both become 3 and 3 becomes 6; elsewhere the tab is
                        // just skipped.
                        if (lineStart) {
                            indentLevel += 3 - (indentLevel % 3);
                        }
                        continue;
                    case 10: // newline
                        // Inside brackets a newline is skipped. On a line with no token yet, it
                        // resets indentLevel and is skipped, so blank lines produce nothing.
                        // Otherwise it becomes a 307 newline token.
                        if (!lineStart) {
                            if (nestingDepth > 0) {
                                indentLevel = 0;
                                continue;
                            }
                            result = 307;
                        } else {
                            indentLevel = 0;
                        }
                        break;
                    case 1048575:
                        // Scan mode just stops here. Report mode sets atEnd and queues one dedent
                        // per open level above 0. If the last line already ended, the dedents come
                        // out directly, or 0 if there are none; otherwise a closing 307 comes
                        // first. Example: a stack of 0, 4, 8 gives pendingCount 2 and two 309
                        // tokens.
                        if (scanOnly) {
                            return 0;
                        }
                        atEnd = true;
                        position.start = lineBegin;
                        position.end = lineBegin - 1;
                        pendingTokenStart = lineBegin;
                        if (indentStack != null) {
                            pendingCount = indentStack.size() - 1;
                            if (pendingCount > 0) {
                                pendingStart = lineBegin;
                                pendingEnd = lineBegin - 2;
                                pendingToken = 309;
                            }
                        }
                        if (lineStart) {
                            if (pendingCount == 0) {
                                return 0;
                            }
                            pendingCount--;
                            return 309;
                        }
                        return 307;
                    case 32:  // space
                        // At the start of a line each space adds 1 to indentLevel.
                        if (lineStart) {
                            indentLevel++;
                        }
                        continue;

                    case 33:  // !
                        // "!=" gives 325 in scan mode and 302 otherwise; a lone "!" gives 322.
                        if (nextChar == 61) {
                            advance();
                            result = scanOnly ? 325 : 302;
                        } else {
                            result = 322;
                        }
                        break;

                    case 34:  // double-quote
                    case 39:  // single-quote
                        // An immediately repeated quote means either an empty string (two quotes)
                        // or the start of a triple-quoted string (three quotes).
                        ch = currentChar;
                        boolean tripleQuote = false;
                        result = 306;
                        if (nextChar == ch) {
                            advance();
                            if (nextChar == ch) {
                                advance();
                                tripleQuote = true;
                            } else {
                                break;
                            }
                        }
                        // Consumes the body one character at a time. Single-quoted strings stop at
                        // CR or LF, while triple-quoted ones continue across lines. A backslash
                        // takes the next character with it, and a backslash before CR LF takes
                        // both characters.
                        while (true) {
                            body:
                            {
                                if (nextChar != ch
                                        && (tripleQuote || nextChar != 10 && nextChar != 13)
                                        && nextChar != END_OF_INPUT) {
                                    if (nextChar == 92) {
                                        advance();
                                        if (nextChar == END_OF_INPUT) break body;
                                        if (nextChar == 13) {
                                            advance();
                                            if (nextChar != 10) continue;
                                        }
                                    }
                                    // A non-ASCII character in a byte string stops the body, and
                                    // in report mode it also records an error and makes the token
                                    // 322.
                                    if (!bytesPrefix || nextChar <= 127) {
                                        advance();
                                        continue;
                                    }
                                    if (!scanOnly) {
                                        setErrorRangeFlagged(literals[32], tokenStart, tokenStart, true);
                                        result = 322;
                                    }
                                }
                            }
                            // In a triple-quoted string one or two quotes belong to the body; a
                            // third quote stops the loop with the closing quote still in nextChar.
                            if (!tripleQuote || nextChar != ch) break;
                            advance();
                            if (nextChar != ch) continue;
                            advance();
                            if (nextChar == ch) break;
                        }

                        // Consumes the closing quote. Without one, report mode records an error at
                        // the opening position, while scan mode stores the state needed to
                        // continue the string on the next line.
                        if (nextChar == ch) {
                            advance();
                            break;
                        }
                        if (!scanOnly) {
                            setErrorRange(literals[43], tokenStart, tokenStart);
                            result = 322;
                            break;
                        }
                        // Remember the open string so the next line continues it
                        int savedTemplate = templateFlags;
                        int encoding = bytesPrefix ? 2 : 0;
                        int quoteType = ch == 39 ? 4 : 0;
                        int singleLineFlag = tripleQuote ? 0 : 8;
                        // Example: an open single-quoted string that is neither triple-quoted nor
                        // a byte string gives 1 + 0x80000000 + 4 + 0 + 8, which is 0x8000000D, and
                        // the next line's scan decodes it at the top of nextToken.
                        templateFlags = 1 + 0x80000000 + quoteType + encoding + singleLineFlag;
                        // The 0x40000000 bit is carried over from the previous state or from the
                        // incoming flags.
                        if (((savedTemplate | inputFlags) & 0x40000000) != 0) {
                            templateFlags |= 0x40000000;
                        }
                        break;

                    case 35:  // # comment
                        // A # comment runs to the end of the line; it is a 324 token in scan mode
                        // and is skipped in report mode, because result stays -1.
                        if (scanOnly) {
                            result = 324;
                        }
                        while (true) {
                            if (nextChar == END_OF_INPUT) break;
                            if (nextChar == 10) break;
                            if (nextChar == 13) break;
                            advance();
                        }
                        break;

                    case 37:  // %
                    case 124: // |
                    case 43:  // +
                    case 45:  // -
                    case 38:  // &
                    case 61:  // =
                    case 94:  // ^
                        // In report mode each of these characters followed by = has its own code,
                        // and alone returns its character code; in scan mode every form becomes
                        // 325. In strict mode "->" becomes 303.
                        ch = currentChar;
                        if (nextChar == 61) {
                            if (scanOnly) {
                                result = 325;
                            } else {
                                switch (currentChar) {
                                    case 37:  result = 314; break;
                                    case 124: result = 316; break;
                                    case 43:  result = 310; break;
                                    case 45:  result = 311; break;
                                    case 38:  result = 315; break;
                                    case 61:  result = 298; break;
                                    case 94:  result = 317; break;
                                }
                            }
                            advance();
                        } else if (strictMode && ch == 45 && nextChar == 62) {
                            result = scanOnly ? 325 : 303;
                            advance();
                        } else {
                            result = scanOnly ? 325 : ch;
                        }
                        break;

                    case 42:  // *
                    case 60:  // <
                    case 62:  // >
                    case 47:  // /
                        // These characters may double, as in "**", "<<", ">>" and "//", and then
                        // take a trailing =, or take = directly. Each combination has its own
                        // report-mode code and is 325 in scan mode. Outside strict mode "<>" is
                        // 301.
                        ch = currentChar;
                        if (nextChar == ch) {
                            advance();
                            if (nextChar == 61) {
                                if (scanOnly) {
                                    result = 325;
                                } else {
                                    switch (currentChar) {
                                        case 42:  result = 320; break;
                                        case 60:  result = 318; break;
                                        case 62:  result = 319; break;
                                        case 47:  result = 321; break;
                                    }
                                }
                                advance();
                            } else {
                                if (scanOnly) {
                                    result = 325;
                                } else {
                                    switch (currentChar) {
                                        case 42:  result = 296; break;
                                        case 60:  result = 293; break;
                                        case 62:  result = 294; break;
                                        case 47:  result = 295; break;
                                    }
                                }
                            }
                        } else if (nextChar == 61) {
                            if (scanOnly) {
                                result = 325;
                            } else {
                                switch (currentChar) {
                                    case 42:  result = 312; break;
                                    case 60:  result = 300; break;
                                    case 62:  result = 299; break;
                                    case 47:  result = 313; break;
                                }
                            }
                            advance();
                        } else if (!strictMode && currentChar == 60 && nextChar == 62) {
                            advance();
                            result = scanOnly ? 325 : 301;
                        } else {
                            result = scanOnly ? 325 : ch;
                        }
                        break;

                    case 46:  // .
                        // In strict mode three dots form one 297 token.
                        if (strictMode && nextChar == 46) {
                            advance();
                            if (nextChar == 46) {
                                advance();
                                result = 297;
                            } else {
                                result = scanOnly ? 325 : 46;
                            }
                        } else {
                            result = scanOnly ? 325 : 46;
                        }
                        break;

                    case 92:  // backslash
                        // A backslash before LF or CR LF joins lines: both characters are consumed
                        // and result stays -1, so scanning continues on the next line. Anything
                        // else after a backslash records an error and returns 322.
                        if (nextChar == 13) {
                            advance();
                        }
                        if (nextChar == 10) {
                            advance();
                            result = -1;
                        } else {
                            setErrorRange(literals[10], tokenStart, tokenStart);
                            result = 322;
                        }
                        break;

                    default: {
                        // Characters up to 255 whose kind is not NONE are returned as their own
                        // code, with opening brackets raising nestingDepth and closing ones
                        // lowering it. Anything else, such as CR or a code above 255, leaves
                        // result at -1 and is skipped.
                        int absChar = currentChar & 0xFF;
                        if (absChar == currentChar && activeCharKinds[absChar] != CharKind.NONE) {
                            result = currentChar;
                            if (result != 40 && result != 123 && result != 91) {
                                if (result == 41 || result == 125 || result == 93) {
                                    nestingDepth--;
                                }
                            } else {
                                nestingDepth++;
                            }
                        }
                        // Scan mode reports OPERATOR kinds as 325 but keeps delimiter codes, so
                        // that the bracket characters can receive their own class values.
                        if (scanOnly) {
                            int absCh = currentChar & 0xFF;
                            if (absCh == currentChar && activeCharKinds[absCh] == CharKind.OPERATOR) {
                                result = 325;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Handle indent/dedent tracking at the start of a line
        if (!scanOnly && indentStack != null && lineStart && result != 307 && result != 0) {
            // Only the first real token of a line in report mode is compared. A deeper line pushes
            // its width and returns one 308 covering the leading whitespace, with the token itself
            // queued. Example: with a stack of 0, 4, a line indented 8 pushes 8 and yields 308 and
            // then the token.
            int currentIndent = indentStack.peek();
            if (indentLevel > currentIndent) {
                indentStack.push(indentLevel);
                position.start = lineBegin;
                position.end = tokenBegin - 1;
                pendingStart = tokenBegin;
                pendingEnd = tokenStart - 1;
                pendingCount = 1;
                pendingToken = result;
                return 308;
            }
            // A shallower line pops every deeper width and yields one 309 per pop, with the token
            // itself last. If the width falls between stack levels, as with a stack of 0, 4, 8 and
            // a line at 2, an error is recorded and 322 is returned.
            if (indentLevel < currentIndent) {
                int dedents = 0;
                while (indentLevel < indentStack.peek()) {
                    indentStack.pop();
                    dedents++;
                }
                position.start = lineBegin;
                position.end = lineBegin - 2;
                pendingTokenStart = lineBegin;
                if (indentLevel != indentStack.peek()) {
                    setErrorRangeFlagged(literals[57], tokenBegin, tokenStart - 1, true);
                    return 322;
                }
                pendingStart = tokenBegin;
                pendingEnd = tokenStart - 1;
                pendingCount = dedents;
                pendingToken = result;
                return 309;
            }
        }

        // Ordinary tokens span from tokenBegin to the last consumed character.
        position.start = tokenBegin;
        position.end = tokenStart - 1;
        // In report mode a newline token's range ends before the newline, so it covers no
        // characters.
        if (!scanOnly && result == 307) {
            position.end--;
        }
        return result;
    }

    /**
     * Reads the next token and packs it into one long: the token code is shifted to bit 48, bit 63
     * is set for 304, bit 62 for 306 and both bits for 324. The result is ORed with
     * FingerprintHash's fingerprint of the token's characters.
     */
    @Override
    public long packPosition(Cursor2 cursor) {
        int kind = nextToken(cursor);
        long hash = (long) kind << 48;
        if (kind == 304) {
            // Identifier kind bit
            hash |= 0x8000000000000000L;
        } else if (kind == 306) {
            hash |= 0x4000000000000000L;
        } else if (kind == 324) {
            hash |= 0xC000000000000000L;
        }
        long fp = FingerprintHash.fingerprint(source, cursor.start, cursor.end - cursor.start + 1);
        return hash | fp;
    }

    /**
     * options must be an OptionSource or null, since anything else makes the cast throw
     * ClassCastException; the call runs report with Diagnostic.CSD.
     */
    @Override
    public void report(Object options, char[] text, int length, String sourceName) {
        report((OptionSource) options, text, length, sourceName, Diagnostic.CSD);
    }

    public void setUseAltText(boolean b) {
        useAltText = b;
    }

    /**
     * Always formats with AT_OR_BEFORE over the inclusive range from startPos to offset.
     */
    public void setErrorRange(String message, int startPos, int offset) {
        setErrorRangeFlagged(message, startPos, offset, true);
    }

    /**
     * Formats message against the current source with a length of offset - startPos + 1, so equal
     * positions mark one character. Unlike setErrorTokenFull, it replaces any stored message.
     */
    public void setErrorRangeFlagged(String message, int startPos, int offset, boolean beforeTrailingSpace) {
        EnumSet<ScanFlag> flags = EnumSet.noneOf(ScanFlag.class);
        if (singleLine) flags.add(ScanFlag.SINGLE_LINE);
        if (beforeTrailingSpace) flags.add(ScanFlag.AT_OR_BEFORE);
        result = TextUtil.format(sourceName, message, source, sourceLength, startPos, offset - startPos + 1, flags);
        state = 2;
    }

    /**
     * Same as setErrorRangeFlagged, except that useAltText chooses which of the two messages is
     * stored.
     */
    public void setErrorRangeAlt(String message, String altMessage, int startPos, int offset, boolean beforeTrailingSpace) {
        EnumSet<ScanFlag> flags = EnumSet.noneOf(ScanFlag.class);
        if (singleLine) flags.add(ScanFlag.SINGLE_LINE);
        if (beforeTrailingSpace) flags.add(ScanFlag.AT_OR_BEFORE);
        String msg = useAltText ? altMessage : message;
        result = TextUtil.format(sourceName, msg, source, sourceLength, startPos, offset - startPos + 1, flags);
        state = 2;
    }

    /**
     * Records an error over token unless a message is already stored.
     */
    @Override
    public void setError(String message, Cursor2 token) {
        setErrorTokenFull(message, token, true, false);
    }

    /**
     * When a message is stored and force is false, the first message wins; passing null for both
     * message and token in that case clears it without touching state. A null token stores message
     * unformatted. Every other path sets state to 2.
     */
    public void setErrorTokenFull(String message, Cursor2 token, boolean beforeTrailingSpace, boolean force) {
        if (result != null && !force) {
            if (message == null && token == null) {
                result = null;
            }
            return;
        }

        if (token != null) {
            EnumSet<ScanFlag> flags = EnumSet.noneOf(ScanFlag.class);
            if (singleLine) flags.add(ScanFlag.SINGLE_LINE);
            if (beforeTrailingSpace) flags.add(ScanFlag.AT_OR_BEFORE);
            result = TextUtil.format(sourceName, message, source, sourceLength, token.start, token.end - token.start + 1, flags);
        } else {
            result = message;
        }
        state = 2;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * Shifts the lookahead: currentChar takes nextChar, tokenStart records the index about to be
     * read, and nextChar becomes that character, or END_OF_INPUT at or past sourceLength. Once at
     * the end, further calls keep returning END_OF_INPUT without moving readPos.
     */
    private void advance() {
        currentChar = nextChar;
        tokenStart = readPos;
        if (readPos >= sourceLength) {
            nextChar = END_OF_INPUT;
        } else {
            nextChar = source[readPos++];
        }
    }

    /**
     * Turns a piece into a char array; a one-character piece is first XORed with 83, and longer
     * pieces pass through unchanged to decodeChars.
     */
    private static char[] toPaddedChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 83;
        }
        return arr;
    }

    /**
     * XORs each character with key XOR a value that cycles through seven constants by position, so
     * position 7 reuses the first one. The result is interned so that equal texts share one
     * instance.
     */
    private static String decodeChars(int key, char[] arr) {
        int len = arr.length;
        int i = 0;
        char k;
        while (i < len) {
            switch (i % 7) {
                case 0: k = 111; break;
                case 1: k = 17; break;
                case 2: k = 32; break;
                case 3: k = 14; break;
                case 4: k = 57; break;
                case 5: k = 33; break;
                default: k = 83; break;
            }
            arr[i] ^= (char) (key ^ k);
            i++;
        }
        return new String(arr).intern();
    }
}
