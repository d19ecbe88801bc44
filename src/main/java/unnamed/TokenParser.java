package unnamed;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * A recursive descent parser that keeps its look-ahead tokens in a
 * LinkedList.
 */
public class TokenParser {
    public static final int WHITESPACE = 256;
    public static final int IDENTIFIER = 257;

    public static final int KEYWORD = 258;
    public static final int COMMENT = 259;
    public static final int SEMICOLON = 260;
    public static final int NEWLINE = 261;
    public static final int TAB = 262;
    public static final int HASH = 263;
    public static final int LITERAL = 264;
    public static final int END_BLOCK = 265;
    public static final int ERROR = 266;
    public static final int END_OF_INPUT = 267;

    private static final int END_MARKER = END_OF_INPUT;

    private static String[] TOKEN_NAMES;

    private static final int SKIP_FLAG = 0x1;

    private static byte[] TOKEN_FLAGS;

    private static Set<String> RESERVED_WORDS;

    private RawSourceNode endToken;

    private LinkedList<RawSourceNode> pending = new LinkedList<>();

    private ErrorReporter errors;

    private char[] source;

    private Cursor2 cursor = new Cursor2();
    private boolean atEnd;

    private ParseVisitor listener;

    private static final String[] symbols;

    static {
        // Decodes the string table: the first data block with key 52,
        // the second one with key 99.
        String[] decoded = new String[49];
        java.util.Arrays.fill(decoded, "");
        int symIndex = 0;

        String data = "";
        int dataLen = data.length();
        char size = '\b';
        int codeStart = -1;
        int key = 52;
        boolean secondBlock = false;
        while (dataLen > 0) {
            decoded[symIndex++] = decodeSymbol(key,
                    prepareKey(data.substring(++codeStart, codeStart + size)));
            if ((codeStart += size) < dataLen) {
                size = data.charAt(codeStart);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLen = data.length();
            size = '\u0003';
            codeStart = -1;
            key = 99;
        }
        symbols = decoded;

        TOKEN_NAMES = new String[268];
        for(int i = 0;i < 256;++i) {
            TOKEN_NAMES[i] = ""+(char)i+"";
        }
        TOKEN_NAMES[WHITESPACE] = symbols[43];
        TOKEN_NAMES[IDENTIFIER] = symbols[1];
        TOKEN_NAMES[KEYWORD] = symbols[47];
        TOKEN_NAMES[COMMENT] = symbols[35];
        TOKEN_NAMES[SEMICOLON] = symbols[4];
        TOKEN_NAMES[NEWLINE] = symbols[44];
        TOKEN_NAMES[TAB] = symbols[42];
        TOKEN_NAMES[HASH] = symbols[11];
        TOKEN_NAMES[LITERAL] = symbols[3];
        TOKEN_NAMES[END_BLOCK] = symbols[19];
        TOKEN_NAMES[END_OF_INPUT] = symbols[7];
        TOKEN_NAMES[ERROR] = symbols[33];

        TOKEN_FLAGS = new byte[268];
        TOKEN_FLAGS[COMMENT] |= SKIP_FLAG;
        TOKEN_FLAGS[TAB] |= SKIP_FLAG;
        TOKEN_FLAGS[NEWLINE] |= SKIP_FLAG;
        TOKEN_FLAGS['<'] |= SKIP_FLAG;

        RESERVED_WORDS = new HashSet<>();
        RESERVED_WORDS.add(symbols[36]);
        RESERVED_WORDS.add(symbols[14]);
        RESERVED_WORDS.add(symbols[10]);
        RESERVED_WORDS.add(symbols[34]);
        RESERVED_WORDS.add(symbols[16]);
        RESERVED_WORDS.add(symbols[45]);
        RESERVED_WORDS.add(symbols[37]);
        RESERVED_WORDS.add(symbols[41]);
    }

    /**
     * Creates a TokenParser with input and starter objects.
     * @param prefs preferences handed to the error reporter
     * @param input character source to read from to produce tokens
     * @param position base position of the TokenParser
     * @param fileName file name to use
     * @param mode scanning mode handed to the error reporter
     * @param listener listener for tokens
     */
    public TokenParser(PrefsModel prefs, char[] input, int position,
                       String fileName, Diagnostic mode,
                       ParseVisitor listener) {
        this.listener = listener;
        this.source = input;
        Cursor2 cursor = new Cursor2();
        cursor.start = position;
        cursor.end = position;
        this.endToken = new RawSourceNode(cursor);
        errors = new ErrorReporter();
        errors.init(prefs, source, position, fileName, mode);
    }

    /**
     * Parses the input and throws a ParseException carrying the reported
     * error, if any.
     */
    public void parse() throws ParseException {

        try {
            parseHeaderBlock();
        } catch (ParseException ex) {
            throw toError(ex);
        }

        try {
            if (peek(0).kind != '<' || peek(1).kind != IDENTIFIER) {
                if (!atEnd)
                    errors.report(symbols[9],
                                  peek(0).getStart(), peek(0).getEnd());
            } else {
                parseElement(true);
                skipWhitespace();
                if (!atEnd)
                    errors.report(symbols[2],
                            peek(0).getStart(), peek(0).getEnd());
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        String message = errors.message();
        if (message != null) {
            throw new ParseException(message);
        }
    }

    private RawSourceNode consume() throws ParseException {
        try {
            fillTokens(1);
            if (pending.size() < 1) {
                return endToken;
            }

        } catch (ParseException ex) {
            throw toError(ex);
        }
        RawSourceNode node = pending.remove();
        return node;
    }

    private RawSourceNode expect(int token) throws ParseException {
        try {
            if (peek(0).kind == token) {
                return consume();
            }

            String expected;
            if (token < TOKEN_NAMES.length && TOKEN_NAMES[token] != null) {
                expected = TOKEN_NAMES[token];
            } else
                expected = symbols[29] + token;

            errors.report(symbols[24] + expected, peek(0).getStart(),
                          peek(0).getEnd());
            throw new ParseException(errors.message());
        } catch (ParseException ex) {
            throw toError(ex);
        }
    }

    private RawSourceNode match(int token) throws ParseException {
        try {
            if (peek(0).kind == token) {
                return consume();
            }

            return null;
        } catch (ParseException ex) {
            throw toError(ex);
        }
    }

    private void fillTokens(int count) throws ParseException {

        if (atEnd) {
            return;
        }

        while (pending.size() < count) {
            int kind = errors.nextToken(cursor);
            if (kind == 0) {
                atEnd = true;
                return;
            }

            if (listener != null && kind == SEMICOLON) {
                listener.visitRemap(cursor.start, cursor.end);
            }

            if (listener != null && kind == TAB) {
                listener.visitIndexed(cursor.start, cursor.end);
            }

            if (kind == ERROR) {
                String message = errors.message();
                if (message == null) {
                    errors.report(symbols[22], cursor.start, cursor.start);
                    message = errors.message();
                }
                throw new ParseException(message);
            }
            RawSourceNode node = new RawSourceNode(cursor);
            node.kind = kind;
            pending.add(node);
        }
    }

    private RawSourceNode peek(int count) throws ParseException {
        try {
            fillTokens(1 + count);
            if (pending.size() <= count) {
                return endToken;
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        return pending.get(count);

    }

    private void parseBindings() throws ParseException {
        expect(WHITESPACE);

        expect(IDENTIFIER);

        match(WHITESPACE);

        while (peek(0).kind == IDENTIFIER) {
            final int start = consume().getStart();
            match(WHITESPACE);
            skipOptionalClause();
            match(WHITESPACE);
            final int end = parseType();
            try {
                match(WHITESPACE);
                if (listener != null)
                    listener.visitPair(start, end);
            } catch (ParseException ex) {
                throw toError(ex);
            }
        }
        match(WHITESPACE);
    }

    private void parseEntry() throws ParseException {
        try {
            while (peek(0).kind == WHITESPACE
                   && peek(1).kind == IDENTIFIER) {
                consume();
                consume();
                parseEquals();
                expect(SEMICOLON);
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }
    }

    private void skipOptionalClause() throws ParseException {

        if (peek(0).kind == IDENTIFIER) {

            String ident = peek(0).textOf(source);
            try {
                if (RESERVED_WORDS.contains(ident)) {
                    consume();
                    return;
                }
            } catch (ParseException ex) {
                throw toError(ex);
            }

            try {
                if (ident.equals(symbols[0])) {

                    consume();

                    parseParams();
                }
            } catch (ParseException ex) {
                throw toError(ex);
            }
        } else {

            parseArguments();
        }
    }

    private void parseSuffix() throws ParseException {
        parseSequence();
        try {
            if (peek(0).kind == '?'
                || peek(0).kind == '*'
                || peek(0).kind == '+') {
                consume();
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }
    }

    private void parseLiteral() throws ParseException {
        int start = expect('(').getStart();

        if (listener != null)
            listener.visitSingle(start);

        parseSequence();
    }

    private void parseSequence() throws ParseException {

        match(WHITESPACE);

        parseTerm();

        match(WHITESPACE);

        try {
            while (peek(0).kind == '|' || peek(0).kind == ',') {

                consume();

                match(WHITESPACE);

                parseTerm();

                match(WHITESPACE);
            }

            int end = expect(')').getEnd();
            if (listener != null)
                listener.visitMarker(end);
        } catch (ParseException ex) {
            throw toError(ex);
        }
    }

    private void parseClause() throws ParseException {

        if (peek(0).kind == IDENTIFIER) {

            String keyword = peek(0).textOf(source);
            try {
                if (keyword.equals(symbols[46])
                    || keyword.equals(symbols[5])) {
                    consume();
                    return;
                }
            } catch (ParseException ex) {
                throw toError(ex);
            }
        }

        try {
            if (peek(0).kind != '(') {
                errors.report(symbols[28],
                              peek(0).getStart(), peek(0).getEnd());
                throw new ParseException(errors.message());
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        int start = consume().getStart();
        if (listener != null)
            listener.visitSingle(start);

        try {
            match(WHITESPACE);
            if (peek(0).kind == KEYWORD
                && peek(0).textOf(source).equals(symbols[48])) {
                consume();
                parseTail();
                return;
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        parseSuffix();
    }

    private void parseTerm() throws ParseException {
        if (peek(0).kind == IDENTIFIER) {
            consume();
        } else
            parseLiteral();

        try {
            if (peek(0).kind == '?'
                || peek(0).kind == '*'
                || peek(0).kind == '+') {
                consume();
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }
    }

    private int parseType() throws ParseException {
        try {
            if (peek(0).kind == KEYWORD) {
                final RawSourceNode typeWord = consume();
                final String word = typeWord.textOf(source);
                try {
                    if (word.equals(symbols[17])
                        || word.equals(symbols[38])) {
                        return typeWord.getEnd();
                    }

                    if (word.equals(symbols[27])) {
                        match(WHITESPACE);
                        return expect(SEMICOLON).getEnd();
                    }
                } catch (ParseException ex) {
                    throw toError(ex);
                }

                errors.report(symbols[6], typeWord.getStart(),
                              typeWord.getEnd());
                throw new ParseException(errors.message());
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }
        return expect(SEMICOLON).getEnd();
    }

    private void parseRule() throws ParseException {
        try {
            if (peek(0).kind == HASH
                && peek(1).kind == IDENTIFIER
                && peek(1).textOf(source)
                .equals(symbols[25])) {

                int start = consume().getStart();
                consume();

                expect(WHITESPACE);

                expect(IDENTIFIER);

                parseOptions();

                match(WHITESPACE);

                int i = -1;
                int end = -1;
                if (peek(0).kind == '[') {
                    i = consume().getStart();

                    parseBody();
                    end = expect(']').getEnd();

                    match(WHITESPACE);
                }
                final int end1 = expect('>').getEnd();
                if (listener != null)
                    listener.visitQuad(start, i, end, end1);
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }
    }

    private void parseElement(final boolean strict) throws ParseException {

        final RawSourceNode openTag = expect('<');
        expect(IDENTIFIER);

        parseEntry();

        match(WHITESPACE);

        if (peek(0).kind == LITERAL) {
            final RawSourceNode theData = consume();
            if (listener != null) {
                listener.visitFlagged(openTag.getStart(),
                                      theData.getEnd(),
                                      strict);
            }
            return;
        }

        expect('>');

        errors.setFlag(true);

        for (RawSourceNode node = peek(0);
            (TOKEN_FLAGS[node.kind] & SKIP_FLAG) != 0;
                    node = peek(0)) {

                try {
                    if (node.kind != '<') {
                        if (listener != null)
                            listener.visitSpan(node.getStart(),
                                               node.getEnd());

                        consume();
                    } else {
                        errors.setFlag(false);
                        parseElement(false);
                        errors.setFlag(true);
                    }
                } catch (ParseException ex) {
                    throw toError(ex);
                }
            }

        errors.setFlag(false);

        expect(END_BLOCK);
        expect(IDENTIFIER);

        match(WHITESPACE);

        final RawSourceNode finalTag = expect('>');
        if (listener != null)
            listener.visitFlagged(openTag.getStart(),
                                  finalTag.getEnd(),
                                  strict);
    }

    private void parseHeader() throws ParseException {

        expect(WHITESPACE);

        expect(IDENTIFIER);

        expect(WHITESPACE);
        parseClause();
        match(WHITESPACE);
    }

    private void parseDirective() throws ParseException {

        try {
            expect(WHITESPACE);

            if (peek(0).kind == IDENTIFIER) {
                consume();

                expect(WHITESPACE);

                parseProperty(false);

                match(WHITESPACE);

                return;
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        try {
            if (peek(0).kind == '%') {
                consume();

                expect(WHITESPACE);
                expect(IDENTIFIER);
                expect(WHITESPACE);

                parseProperty(true);

                match(WHITESPACE);

                return;
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        errors.report(symbols[30], peek(0).getStart(),
                      peek(0).getEnd());
        throw new ParseException(errors.message());
    }

    private void parseProperty(boolean started) throws ParseException {
        final RawSourceNode node = consume();
        try {
            if (node.kind == IDENTIFIER) {
                parseModifier(node);
                if (started)
                    return;
            } else if (node.kind == SEMICOLON) {
                return;
            } else {
                errors.report(symbols[39],
                        node.getStart(), node.getEnd());
                throw new ParseException(errors.message());
            }

            if (peek(0).kind != WHITESPACE) {
                return;
            }

            if (peek(1).kind != IDENTIFIER
                || !peek(1).textOf(source).equals(symbols[15])) {
                return;
            }

            consume();
            consume();
            expect(WHITESPACE);
            expect(IDENTIFIER);
        } catch (ParseException ex) {
            throw toError(ex);
        }
    }

    private void parseArguments() throws ParseException {
        final int o = expect('(').getStart();
        if (listener != null)
            listener.visitSingle(o);

        match(WHITESPACE);
        expect(IDENTIFIER);

        match(WHITESPACE);

        try {
            while (peek(0).kind == '|') {

                consume();

                match(WHITESPACE);

                expect(IDENTIFIER);

                match(WHITESPACE);
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        final int c = expect(')').getEnd();
        if (listener != null)
            listener.visitMarker(c);
    }

    private void parseEquals() throws ParseException {
        match(WHITESPACE);

        expect('=');

        match(WHITESPACE);

    }

    private void parseModifier(RawSourceNode node) throws ParseException {
        final String modifier = node.textOf(source);

        try {
            if (modifier.equals(symbols[18])) {
                expect(WHITESPACE);
                expect(SEMICOLON);
                return;
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        try {
            if (modifier.equals(symbols[40])) {

                expect(WHITESPACE);
                expect(SEMICOLON);

                expect(WHITESPACE);
                expect(SEMICOLON);
                return;
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        errors.report(symbols[31], node.getStart(), node.getEnd());
        throw new ParseException(errors.message());

    }

    private void parseBody() throws ParseException {
        for (int kind = peek(0).kind;
             kind == HASH
                || kind == TAB
                || kind == NEWLINE
                || kind == WHITESPACE
                || kind == '%';
                     kind = peek(0).kind) {

             try {
                 if (kind == HASH) {
                     parseStatement();
                 } else if (kind == TAB || kind == NEWLINE
                        || kind == WHITESPACE) {
                     consume();
                 } else if (kind == '%') {
                     parseInclude();
                 } else {
                     return;
                 }
             } catch (ParseException ex) {
                 throw toError(ex);
             }
         }
    }

    private void parseStatement() throws ParseException {
        final int s = expect(HASH).getStart();
        final RawSourceNode key = expect(IDENTIFIER);
        final String keyText = key.textOf(source);

        int type = -1;
        if (keyText.equals(symbols[12])) {
            type = 0;
        } else if (keyText.equals(symbols[23])) {
            type = 1;
        } else if (keyText.equals(symbols[21])) {
            type = 2;
        } else if (keyText.equals(symbols[20])) {
            type = 3;
        }
        try {

            switch (type) {
            case 0:
                parseHeader();
                break;

            case 1:
                parseBindings();
                break;

            case 2:

                parseDirective();
                break;

            case 3:
                parseNested();
                break;

            default:
                errors.report(symbols[13],
                        key.getStart(), key.getEnd());
                throw new ParseException(errors.message());
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        final int end = expect('>').getEnd();
        if (listener != null)
            listener.visitOffset(s, end);

    }

    private void skipWhitespace() throws ParseException {
        for (RawSourceNode node = peek(0);
             node.kind == NEWLINE
                     || node.kind == TAB
                     || node.kind == WHITESPACE;
             node = peek(0)) {
            try {
                consume();
            } catch (ParseException ex) {
                throw toError(ex);
            }
        }
    }

    private void parseTail() throws ParseException {

        match(WHITESPACE);

        try {
            if (peek(0).kind == ')') {

                final int a = consume().getEnd();
                if (listener != null)
                    listener.visitMarker(a);

                return;
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        while (true) {

            match(WHITESPACE);

            try {
                if (peek(0).kind != '|') {
                    break;
                }

                consume();

                match(WHITESPACE);

                expect(IDENTIFIER);
            } catch (ParseException ex) {
                throw toError(ex);
            }
        }

        match(WHITESPACE);

        final int j = expect(')').getEnd();
        if (listener != null)
            listener.visitMarker(j);

        expect('*');
    }

    private void parseNested() throws ParseException {
        expect(WHITESPACE);
        expect(IDENTIFIER);
        expect(WHITESPACE);

        final RawSourceNode tag = expect(IDENTIFIER);
        String tagName = tag.textOf(source);

        try {
            if (tagName.equals(symbols[32])) {
                expect(WHITESPACE);
                expect(SEMICOLON);
            } else if (tagName.equals(symbols[8])) {
                expect(WHITESPACE);
                expect(SEMICOLON);

                if (peek(0).kind == WHITESPACE
                    && peek(1).kind == SEMICOLON) {
                    expect(WHITESPACE);
                    expect(SEMICOLON);
                }
            } else {
                errors.report(symbols[26], tag.getStart(), tag.getEnd());
                throw new ParseException(errors.message());
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        match(WHITESPACE);
    }

    private void parseParams() throws ParseException {
        expect(WHITESPACE);
        final int s = expect('(').getStart();
        if (listener != null)
            listener.visitSingle(s);

        match(WHITESPACE);
        expect(IDENTIFIER);

        match(WHITESPACE);

        try {
            while (peek(0).kind == '|') {

                consume();

                match(WHITESPACE);

                expect(IDENTIFIER);

                match(WHITESPACE);
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }

        final int en = expect(')').getEnd();
        if (listener != null)
            listener.visitMarker(en);
    }

    private void parseInclude() throws ParseException {
        expect('%');
        expect(IDENTIFIER);
        expect(';');
    }

    private void parseHeaderBlock() throws ParseException {
        skipWhitespace();
        parseRule();
        skipWhitespace();
    }

    private void parseOptions() throws ParseException {
        try {
            if (peek(0).kind != WHITESPACE
                || peek(1).kind != IDENTIFIER) {
                return;
            }

            final String optionName = peek(1).textOf(source);
            if (!optionName.equals(symbols[18])
                && !optionName.equals(symbols[40])) {
                return;
            }

            consume();
            consume();

            expect(WHITESPACE);

            expect(SEMICOLON);

            if (optionName.equals(symbols[40])) {

                expect(WHITESPACE);
                expect(SEMICOLON);
            }
        } catch (ParseException ex) {
            throw toError(ex);
        }
    }

    private static ParseException toError(ParseException ex) {
        return ex;
    }

    private static char[] prepareKey(String in) {
        char[] buf = in.toCharArray();
        if(buf.length == 1) buf[0] ^= 34;
        return buf;
    }

    private static String decodeSymbol(int seed, char[] chars) {
        for(int i = 0, len = chars.length; i < len; ++i) {
            chars[i] ^= seed ^ (i % 7 == 0 ? 41 :
                             i % 7 == 1 ? 93 :
                             i % 7 == 2 ? 44 :
                             i % 7 == 3 ? 64 :
                             i % 7 == 4 ? 34 :
                             i % 7 == 5 ? 108 :
                             34);
        }
        return new String(chars).intern();
    }
}
