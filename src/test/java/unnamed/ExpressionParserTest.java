/*
 * Checks the expression parser by printing each syntax tree as text and comparing strings. parse
 * builds a parser with lambdas on over the whole text, parses one expression and asserts that
 * nothing is left over. tree prints a token as its source text, a list in square brackets, and any
 * other node reflectively as its class name without "Expression", followed by its non-null fields.
 * The error tests read the three-line exception message, and the last test runs the lexer alone in
 * two declaration modes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Expressions typed by the user are parsed into syntax trees of the right shape. */
class ExpressionParserTest {

    /** Lambdas and method references are on (option 68), as the settings give them. */
    private static final OptionSource LAMBDAS = new OptionSource() {
        public boolean isAvailable() { return true; }
        public boolean isSet(int i) { return i == 68; }
        public String getLabel(int i) { return null; }
        public String getDescription(int i) { return null; }
    };

    /** Parses a whole expression and writes its tree: node(children), tokens as text. */
    private static String parse(String source) throws ParseException {
        char[] text = source.toCharArray();
        ExpressionParser parser = new ExpressionParser(LAMBDAS, text, text.length, "", Diagnostic.EVAL);
        Expression3 tree = parser.parseExpression(-1, null, false);
        // Kind 0 at the next lookahead marks the end of the text, so any trailing token fails the
        // test.
        assertEquals(0, ExpressionParser.lookAhead(parser, 0).kind, "the whole text is one expression");
        return tree(tree, text);
    }

    /**
     * Cases are tried in order: tokens, then lists, then empty expressions shown by their start,
     * then non-expressions and markers with an argument shown by name or toString, and last every
     * other expression reflectively.
     */
    private static String tree(Object node, char[] text) {
        if (node instanceof SourceLocation token)
            return token.textOf(text);
        if (node instanceof List<?> list) {
            StringBuilder b = new StringBuilder("[");
            for (Object o : list)
                b.append(b.length() > 1 ? " " : "").append(tree(o, text));
            return b.append(']').toString();
        }
        if (node instanceof EmptyExpression e)
            return e.getStartPosition().textOf(text);
        // A marker without an argument is not caught here and is printed reflectively like any
        // other node.
        if (!(node instanceof Expression3) || node instanceof MarkerExpression m && m.argument() != null)
            return node instanceof MarkerExpression m ? m.argument().name(text) : String.valueOf(node);
        StringBuilder b = new StringBuilder(node.getClass().getSimpleName().replace("Expression", "")).append('(');
        String gap = "";
        // Only the node class's own fields are read, in the order getDeclaredFields returns them,
        // and the expected strings depend on that order; inherited fields are not shown.
        for (Field f : node.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            f.setAccessible(true);
            try {
                Object value = f.get(node);
                // Null fields are left out, so absent optional parts leave no trace.
                if (value != null) {
                    b.append(gap).append(tree(value, text));
                    gap = " ";
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        return b.append(')').toString();
    }

    @Test
    void operatorsGroupByPrecedenceAndAssociativity() throws ParseException {
        assertEquals("Paren(Paren(a + Paren(b * c)) - d)", parse("a + b * c - d"));
        // Assignments nest to the right: x = (y += (z << 2)).
        assertEquals("Paren(x = Paren(y += Paren(z << 2)))", parse("x = y += z << 2"));
        assertEquals("Paren(Paren(Paren(a == b) && Paren(c < d)) || Converted(e))", parse("a == b && c < d || !e"));
        assertEquals("Paren(Converted(Postfix(i ++)) * Group(Paren(j - 1)))", parse("-i++ * (j - 1)"));
        assertEquals("Paren(Group(Cast(int MemberSelect(o . n))) + 1)", parse("(int) o.n + 1"));
    }

    @Test
    void callsFieldsIndexesConditionalsAndLambdas() throws ParseException {
        assertEquals("Call(MemberSelect(obj . list) . get ( [Paren(i + 1)])", parse("obj.list.get(i + 1)"));
        assertEquals("MemberSelect(Index(Index(m Paren(i + 1)) j) . length)", parse("m[i + 1][j].length"));
        assertEquals("Call(max ( [a 'b'])", parse("max(a, 'b')"));
        assertEquals("Ternary(Paren(a > b) a Ternary(c \"d\" 3.5))", parse("a > b ? a : c ? \"d\" : 3.5"));
        assertEquals("Call(xs . map ( [Unary(-> Paren(x * 2))])", parse("xs.map(x -> x * 2)"));
        assertEquals("Unary(-> Paren(a + b))", parse("(a, b) -> a + b"));
        assertEquals("Lambda(-> { [StatementNode(308 [int k 1 z Creation([2])]) StatementNode(59 [Call(g ( [k])])])",
                parse("(String s, int[] t) -> { int k = 1, z[] = {2}; g(k); }"));
        assertEquals("MethodRef(String :: valueOf)", parse("String::valueOf"));
        // The type argument is dropped from the rendering, and == binds looser than <.
        assertEquals("Paren(MethodRef(List :: size) == Paren(a < b))", parse("List<String>::size == a < b"));
    }

    @Test
    void aMalformedExpressionFailsWhereItGoesWrong() {
        String source = "f(a, b c)";
        char[] text = source.toCharArray();
        ExpressionParser parser = new ExpressionParser(LAMBDAS, text, text.length, "typed", Diagnostic.EVAL);
        ParseException e = assertThrows(ParseException.class, () -> parser.parseExpression(-1, null, false));
        // The lines are the source name, line and complaint, then the source text, then a caret
        // under the token found. In f(a, b c) the c is at index 7, so seven spaces precede the
        // caret.
        String[] lines = e.getMessage().split("\n");
        assertEquals("typed:1: expected ')' or ',', found 'c'", lines[0]);
        assertEquals(source, lines[1]);
        assertEquals("       ^", lines[2], "the mark stands under the token found");

        text = "a + * b".toCharArray();
        ExpressionParser second = new ExpressionParser(LAMBDAS, text, text.length, "", Diagnostic.EVAL);
        e = assertThrows(ParseException.class, () -> second.parseExpression(-1, null, false));
        // With an empty source name, the line begins with the number alone; '*' is at index 4.
        assertTrue(e.getMessage().startsWith("1: expected an expression, found '*'\na + * b\n    ^"), e.getMessage());

        text = "c ? a b".toCharArray();
        ExpressionParser third = new ExpressionParser(LAMBDAS, text, text.length, "", Diagnostic.EVAL);
        e = assertThrows(ParseException.class, () -> third.parseExpression(-1, null, false));
        // Index 6 is b, where the colon was expected.
        assertTrue(e.getMessage().endsWith("\nc ? a b\n      ^"), "the conditional's missing colon: " + e.getMessage());
    }

    /** Declarations are read in the modes that leave out what stands deeper in braces. */
    @Test
    void declarationModesLeaveOutTheTokensInsideBraces() {
        // INFO drops everything inside the outer braces, while INFO2 keeps one level and drops
        // only the deeper tokens.
        assertEquals("a { } e", tokens("a { b { c } } e", Diagnostic.INFO));
        assertEquals("a { b { } } e", tokens("a { b { c } } e", Diagnostic.INFO2));
    }

    private static String tokens(String source, Diagnostic mode) {
        char[] text = source.toCharArray();
        JavaLexer lexer = new JavaLexer();
        lexer.report(LAMBDAS, text, text.length, "", mode);
        StringBuilder b = new StringBuilder();
        Cursor2 at = new Cursor2();
        while (lexer.nextToken(at) != 0)
            b.append(b.length() > 0 ? " " : "").append(source, at.start, at.end + 1);
        return b.toString();
    }
}
