package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The parser of Java source text. Its expressions are parsed by precedence: a
 * {@link ParseStep} for each token an expression can start with, a {@link RuleBase}
 * for each token that can continue one. Statements and declarations are parsed by
 * descent; {@link #parse()} reads a whole source file and reports its declarations
 * to a {@link ClassVisitor} through the {@link ClassExpr} it returns.
 * <p>
 * The tokens are {@link JavaLexer}'s: ASCII codes for one-character tokens, 308 a
 * name, 309-313 literals, 315-339 operators of two or more characters, 258-307 the
 * keywords in alphabetical order (266 {@code class}, 288 {@code new}...).
 */
public class ExpressionParser {

	/** A parse step whose expression groups to the left. */
	static final int ASSOC_LEFT = 0;
	/** A parse step whose expression groups to the right. */
	static final int ASSOC_RIGHT = 1;

	/* precedences of the rules, from the loosest to the tightest */
	private static final int ASSIGNMENT = 0;
	private static final int CONDITIONAL = 1;
	private static final int UNARY = 12;
	private static final int POSTFIX = 13;
	private static final int SELECT = 14;

	private static final int[] NONE = new int[0];
	/** The keyword types: boolean, byte, char, double, float, int, long, short, void. */
	private static final int[] PRIMITIVES = { 260, 262, 265, 271, 277, 284, 286, 294, 305 };

	private static final ParseStep[] STEPS = new ParseStep[342];
	private static final RuleBase[] RULES = new RuleBase[342];

	static {
		ParseStep single = new EmptyParselet((AccessToken) null);
		for (int kind : new int[] { 308, 309, 310, 311, 312, 313, 314 })
			STEPS[kind] = single;
		STEPS[40] = new LambdaParselet((AccessToken) null);
		STEPS[300] = new ArgumentListParselet();
		STEPS[297] = new CallOrSelectParselet();
		STEPS[288] = new DelegateParselet((AccessToken) null);
		ParseStep keywordType = new QualifiedNameParselet((AccessToken) null);
		for (int kind : PRIMITIVES)
			STEPS[kind] = keywordType;
		ParseStep prefix = new PrecedenceParselet(UNARY, false);
		for (int kind : new int[] { '+', '-', '!', '~', 315, 316 })
			STEPS[kind] = prefix;

		RuleBase assignment = new ParenthesizedOrArrowRule(ASSIGNMENT, true);
		RULES['='] = assignment;
		for (int kind = 326; kind <= 336; kind++)
			RULES[kind] = assignment;
		RULES[339] = new ObjectLiteralRule(ASSIGNMENT);
		RULES['?'] = new TernaryOperatorRule(CONDITIONAL);
		int[][] binary = { { 325 }, { 324 }, { '|' }, { '^' }, { '&' }, { 322, 323 }, { '<', '>', 320, 321 },
				{ 317, 318, 319 }, { '+', '-' }, { '*', '/', '%' } };
		for (int level = 0; level < binary.length; level++) {
			RuleBase rule = new ParenthesizedOrArrowRule(CONDITIONAL + 1 + level, false);
			for (int kind : binary[level])
				RULES[kind] = rule;
		}
		RULES[283] = new ArrayAccessRule(RULES['<'].getPrecedence(), false);
		RULES['.'] = new PrimaryExpressionRule(SELECT, false);
	}

	/** The lexer; it also formats the error messages. */
	final JavaLexer errors = new JavaLexer();
	/** The token taken last. */
	SourceNode handler;

	private final char[] text;
	private final List<SourceNode> tokens = new ArrayList<>();
	private final Cursor2 cursor = new Cursor2();
	private final ParseContext context = new ParseContext();
	private final ClassExpr file = new ClassExpr();
	/** The next taken type arguments may be empty ({@code <>}). */
	private boolean diamond;
	private int next;

	/**
	 * @param options the settings that choose the language level (option 68: lambdas and
	 *        method references); null for the whole language
	 * @param text the source text
	 * @param size the number of characters of text to read
	 * @param sourceName the name put before the error messages
	 * @param mode what the lexer returns ({@link Diagnostic#INFO}: only the tokens outside
	 *        braces, {@link Diagnostic#EVAL}: an expression typed by the user...)
	 */
	public ExpressionParser(OptionSource options, char[] text, int size, String sourceName, Diagnostic mode) {
		this.text = text;
		errors.report(options, text, size, sourceName, mode);
		if (options == null)
			errors.enableAll();
	}

	// ---------------------------------------------------------------- tokens

	private SourceNode peek(int ahead) throws ParseException {
		while (tokens.size() <= next + ahead) {
			if (!tokens.isEmpty() && tokens.get(tokens.size() - 1).kind == 0)
				return tokens.get(tokens.size() - 1);
			int kind = errors.nextToken(cursor);
			if (errors.getError() != null)
				throw new ParseException(errors.getError());
			SourceNode token = new SourceNode(cursor);
			token.kind = kind;
			tokens.add(token);
		}
		return tokens.get(next + ahead);
	}

	/**
	 * @return the token ahead of the parser, at the end of the text one of kind 0
	 */
	static SourceNode lookAhead(ExpressionParser parser, int ahead) throws ParseException {
		return parser.peek(ahead);
	}

	/**
	 * Takes the next token.
	 * @return the token, now {@link #handler}
	 */
	SourceNode nextToken() throws ParseException {
		handler = peek(0);
		next++;
		return handler;
	}

	private boolean accept(int kind) throws ParseException {
		if (peek(0).kind != kind)
			return false;
		nextToken();
		return true;
	}

	/**
	 * Takes the next token, which must be of the kind.
	 * @param others the other kinds that could stand there, named in the error message
	 * @throws ParseException telling what was expected where, if the token is of another kind
	 */
	static SourceNode expect(ExpressionParser parser, int kind, int[] others) throws ParseException {
		SourceNode token = parser.peek(0);
		if (token.kind == kind)
			return parser.nextToken();
		StringBuilder message = new StringBuilder("expected ").append(describe(kind));
		for (int other : others)
			message.append(" or ").append(describe(other));
		throw parser.fail(token, message.append(", found ").append(parser.found(token)).toString());
	}

	/**
	 * Takes the next token, which must be of the kind, else fails with the message.
	 */
	static SourceNode expectWithMessage(ExpressionParser parser, int kind, String message, int[] others) throws ParseException {
		if (parser.peek(0).kind != kind)
			throw parser.fail(parser.peek(0), message);
		return parser.nextToken();
	}

	private ParseException fail(SourceLocation at, String message) {
		errors.reportError(message, at.getStart(), at.getEnd());
		return new ParseException(errors.getError());
	}

	private String found(SourceNode token) {
		return token.kind == 0 ? describe(0) : "'" + token.textOf(text) + "'";
	}

	private static String describe(int kind) {
		switch (kind) {
		case 0:
			return "the end of the text";
		case 308:
			return "a name";
		case 337:
			return "'...'";
		case 338:
			return "'::'";
		case 339:
			return "'->'";
		default:
			return kind < 128 ? "'" + (char) kind + "'" : "a keyword";
		}
	}

	private static boolean isPrimitive(int kind) {
		for (int primitive : PRIMITIVES)
			if (primitive == kind)
				return true;
		return false;
	}

	/**
	 * @return true if the next token starts right where the last taken one ends
	 */
	boolean isAdjacent() throws ParseException {
		return peek(0).getStart() == handler.getEnd() + 1;
	}

	// ---------------------------------------------------------------- expressions

	/**
	 * Parses an expression whose operators all bind tighter than the precedence.
	 * @param precedence -1 for a whole expression
	 * @param context handed on to the parse steps and rules
	 * @param consume handed on to the parse steps and rules
	 */
	Expression3 parseExpression(int precedence, ParseContext context, boolean consume) throws ParseException {
		SourceNode first = peek(0);
		ParseStep step = first.kind < STEPS.length ? STEPS[first.kind] : null;
		if (step == null)
			throw fail(first, "expected an expression, found " + found(first));
		nextToken();
		Expression3 left = step.parse(this, first, context, consume);
		for (;;) {
			SourceNode token = peek(0);
			if (precedence < POSTFIX) {
				int start = left.getStartPosition().getKind();
				if (token.kind == '(' && left instanceof EmptyExpression && (start == 308 || start == 314)) {
					List<Expression3> arguments = parseArguments();
					left = new CallExpression(left.getStartPosition(), null, null, null, null, (SourceNode) left.getStartPosition(), token, arguments, handler);
					continue;
				}
				if (token.kind == '[') {
					nextToken();
					Expression3 index = parseExpression(-1, context, false);
					left = new IndexExpression(left, index, expect(this, ']', NONE));
					continue;
				}
				if (token.kind == 315 || token.kind == 316) {
					left = new PostfixExpression(left, nextToken());
					continue;
				}
				if (token.kind == 338) {
					left = finishAssignment(this, left.getStartPosition(), left, null, nextToken());
					continue;
				}
			}
			RuleBase rule = token.kind < RULES.length ? RULES[token.kind] : null;
			if (rule == null || rule.getPrecedence() <= precedence)
				return left;
			nextToken();
			left = rule.parse(this, left, token, context, consume);
		}
	}

	/**
	 * Parses the arguments of a call, from the opening to the closing parenthesis.
	 * @return the arguments
	 */
	List<Expression3> parseArguments() throws ParseException {
		expect(this, '(', NONE);
		List<Expression3> arguments = new ArrayList<>();
		if (peek(0).kind != ')') {
			do
				arguments.add(parseExpression(-1, context, false));
			while (accept(','));
		}
		expect(this, ')', new int[] { ',' });
		return arguments;
	}

	/**
	 * Parses a method reference after its {@code ::}: the optional type arguments and
	 * the method name or {@code new}.
	 * @param typeArguments type arguments already taken, or null
	 */
	static Expression3 finishAssignment(ExpressionParser parser, SourceLocation start, Expression3 target, List<MarkerExpression> typeArguments,
			SourceNode colons) throws ParseException {
		if (typeArguments == null && parser.accept('<'))
			typeArguments = parser.typeArgumentsAfterOpen();
		SourceNode name = parser.peek(0).kind == 288 ? parser.nextToken() : expect(parser, 308, new int[] { 288 });
		return new MethodRefExpression(start, target, colons, typeArguments, name);
	}

	/**
	 * Parses {@code Outer.super} after its {@code super}: then a method call, a field or
	 * a method reference.
	 */
	Expression3 parseQualifiedAccess(SourceLocation start, Expression3 outer, SourceNode dot, SourceNode keyword) throws ParseException {
		Expression3 qualifier = new NewExpression(start, outer, dot, keyword, true, keyword);
		if (peek(0).kind == 338)
			return finishAssignment(this, start, qualifier, null, nextToken());
		SourceNode select = expect(this, '.', new int[] { 338 });
		if (peek(0).kind == '<')
			return parseGenericCall(this, start, qualifier, select);
		SourceNode name = expect(this, 308, NONE);
		if (peek(0).kind != '(')
			return new MemberSelectExpression(start, qualifier, select, name, handler);
		SourceNode open = peek(0);
		List<Expression3> arguments = parseArguments();
		return new CallExpression(start, null, qualifier, select, null, name, open, arguments, handler);
	}

	/**
	 * Parses a call with type arguments after its dot: {@code a.<T>m(x)}.
	 */
	static Expression3 parseGenericCall(ExpressionParser parser, SourceLocation start, Expression3 target, SourceNode dot) throws ParseException {
		expect(parser, '<', NONE);
		List<MarkerExpression> typeArguments = parser.typeArgumentsAfterOpen();
		SourceNode name = expect(parser, 308, NONE);
		SourceNode open = parser.peek(0);
		List<Expression3> arguments = parser.parseArguments();
		return new CallExpression(start, null, target, dot, typeArguments, name, open, arguments, parser.handler);
	}

	/**
	 * Parses a creation after its {@code new}: {@code new T(x)}, {@code new T(x) { ... }},
	 * {@code new T[n][]}, {@code new T[] { ... }}.
	 */
	static Expression3 parseOperand(ExpressionParser parser, SourceLocation keyword) throws ParseException {
		return parser.creation(keyword, null);
	}

	/**
	 * Parses an inner creation after {@code outer.new}.
	 */
	static Expression3 parseInnerCreation(ExpressionParser parser, SourceNode dot, SourceNode keyword, Expression3 outer) throws ParseException {
		return parser.creation(outer.getStartPosition(), outer);
	}

	private Expression3 creation(SourceLocation start, Expression3 outer) throws ParseException {
		if (accept('<'))
			typeArgumentsAfterOpen();
		MarkerExpression type = type(false, true, false);
		if (peek(0).kind == '(') {
			List<Expression3> arguments = parseArguments();
			List<Expression3> body = null;
			if (accept('{')) {
				body = new ArrayList<>();
				classBody(body, false, 288);
				expect(this, '}', NONE);
			}
			return new CreationExpression(start, outer, type, arguments, null, body, handler);
		}
		List<Expression3> dimensions = new ArrayList<>();
		while (peek(0).kind == '[' && peek(1).kind != ']') {
			nextToken();
			dimensions.add(parseExpression(-1, context, false));
			expect(this, ']', NONE);
		}
		int more = skipDimensions();
		if (more > 0)
			type = new MarkerExpression(type.getStartPosition(), handler, type.argCount() + more, type.head(), type.argument());
		if (dimensions.isEmpty() && peek(0).kind != '{')
			expect(this, '(', new int[] { '[' });
		List<Expression3> elements = peek(0).kind == '{' ? arrayElements() : null;
		return new CreationExpression(start, outer, type, null, dimensions, elements, handler);
	}

	private List<Expression3> arrayElements() throws ParseException {
		expect(this, '{', NONE);
		List<Expression3> elements = new ArrayList<>();
		while (peek(0).kind != '}') {
			elements.add(variableValue());
			if (!accept(','))
				break;
		}
		expect(this, '}', new int[] { ',' });
		return elements;
	}

	private Expression3 variableValue() throws ParseException {
		if (peek(0).kind != '{')
			return parseExpression(-1, context, false);
		SourceNode open = peek(0);
		List<Expression3> elements = arrayElements();
		return new CreationExpression(open, null, null, null, null, elements, handler);
	}

	/**
	 * @return true if the parenthesis just taken opens the parameters of a lambda: its
	 *         closing parenthesis is followed by an arrow
	 */
	boolean hasMore() throws ParseException {
		int depth = 0;
		for (int i = 0;; i++) {
			int kind = peek(i).kind;
			if (kind == 0)
				return false;
			if (kind == '(')
				depth++;
			else if (kind == ')' && depth-- == 0)
				return peek(i + 1).kind == 339;
		}
	}

	/**
	 * Takes the names of a lambda's parameters, separated by commas.
	 */
	void advance() throws ParseException {
		expect(this, 308, NONE);
		while (accept(',') && peek(0).kind == 308)
			nextToken();
	}

	/**
	 * Parses the parameters of a lambda up to its closing parenthesis.
	 * @param names true if a parameter may be a name without a type
	 */
	static void allowTrailingComma(ExpressionParser parser, boolean names) throws ParseException {
		parser.parameters(names);
	}

	/**
	 * @param ahead the place of the token after an opening parenthesis
	 * @return true if a type, the closing parenthesis and an operand follow: a cast
	 */
	static boolean isBodyBlock(ExpressionParser parser, int ahead) throws ParseException {
		int end = parser.typeEnd(ahead);
		if (end < 0 || parser.peek(end).kind != ')')
			return false;
		if (end == ahead + 1 && isPrimitive(parser.peek(ahead).kind))
			return true;
		int kind = parser.peek(end + 1).kind;
		return kind >= 308 && kind <= 314 || kind == '(' || kind == '!' || kind == '~' || kind == 288 || kind == 297 || kind == 300;
	}

	/**
	 * Parses a cast after its opening parenthesis: the type, the closing parenthesis and
	 * the operand.
	 */
	static Expression3 parseBlockBody(ExpressionParser parser, SourceLocation open) throws ParseException {
		MarkerExpression type = parser.type(false, false, false);
		expect(parser, ')', NONE);
		return new CastExpression(open, type, parser.parseExpression(UNARY, parser.context, false));
	}

	// ---------------------------------------------------------------- types

	/**
	 * Parses a type.
	 * @param wildcard true if it may be {@code ?}, {@code ? extends T}, {@code ? super T}
	 * @param diamond true if its type arguments may be empty ({@code <>})
	 * @param varargs true if it may end with {@code ...} (counted as a dimension)
	 */
	static MarkerExpression parseType(ExpressionParser parser, boolean wildcard, boolean diamond, boolean varargs) throws ParseException {
		return parser.type(wildcard, diamond, varargs);
	}

	private MarkerExpression type(boolean wildcard, boolean diamondAllowed, boolean varargs) throws ParseException {
		while (peek(0).kind == '@')
			annotation(new ArrayList<>());
		SourceNode first = peek(0);
		if (wildcard && accept('?')) {
			if (accept(274) || accept(297))
				type(false, false, false);
			return new MarkerExpression(first, handler, 0, null);
		}
		SourceNode head = null;
		VariableRef name = null;
		if (isPrimitive(first.kind)) {
			head = nextToken();
		} else {
			List<SourceNode> parts = new ArrayList<>();
			parts.add(expect(this, 308, NONE));
			for (;;) {
				if (accept('<')) {
					diamond = diamondAllowed;
					typeArgumentsAfterOpen();
				}
				if (peek(0).kind != '.' || peek(1).kind != 308)
					break;
				nextToken();
				parts.add(nextToken());
			}
			name = new VariableRef(parts);
		}
		int dimensions = skipDimensions();
		if (varargs && accept(337))
			dimensions++;
		return new MarkerExpression(first, handler, dimensions, head, name);
	}

	private int skipDimensions() throws ParseException {
		int dimensions = 0;
		for (; peek(0).kind == '[' && peek(1).kind == ']'; dimensions++) {
			nextToken();
			nextToken();
		}
		return dimensions;
	}

	/**
	 * Lets the next type arguments taken be empty ({@code <>}) or not.
	 */
	static void allowDiamond(ExpressionParser parser, boolean allowed) {
		parser.diamond = allowed;
	}

	/**
	 * Parses type arguments from their opening {@code <}.
	 */
	void parseTypeArguments() throws ParseException {
		expect(this, '<', NONE);
		typeArgumentsAfterOpen();
	}

	/**
	 * Parses the rest of a type whose {@code <} was taken: the type arguments, the
	 * member types after them and the array dimensions.
	 */
	void parseLambdaParameters() throws ParseException {
		typeArgumentsAfterOpen();
		while (peek(0).kind == '.' && peek(1).kind == 308) {
			nextToken();
			nextToken();
			if (accept('<'))
				typeArgumentsAfterOpen();
		}
		skipDimensions();
	}

	private List<MarkerExpression> typeArgumentsAfterOpen() throws ParseException {
		boolean empty = diamond;
		diamond = false;
		List<MarkerExpression> arguments = new ArrayList<>();
		if (empty && accept('>'))
			return arguments;
		do
			arguments.add(type(true, false, false));
		while (accept(','));
		closeAngle();
		return arguments;
	}

	/** Takes a {@code >}, the first of a {@code >>} or {@code >>>} too. */
	private void closeAngle() throws ParseException {
		SourceNode token = peek(0);
		if (token.kind != 318 && token.kind != 319) {
			expect(this, '>', new int[] { ',' });
			return;
		}
		Cursor2 place = new Cursor2();
		place.start = place.end = token.getStart();
		place.line = token.getLine();
		handler = new SourceNode(place);
		handler.kind = '>';
		place.start++;
		place.end = token.getEnd();
		SourceNode rest = new SourceNode(place);
		rest.kind = token.kind == 318 ? '>' : 318;
		tokens.set(next, rest);
	}

	/**
	 * Scans type arguments ahead without taking them.
	 * @param ahead the place of the first token after the opening {@code <}
	 * @param depth set to the number of {@code <} left open by the closing token (below
	 *        0 if it closes more than were open)
	 * @return the place of the token that closes the type arguments, or -1 if a token
	 *         that cannot stand in type arguments comes first
	 */
	int findClosingParen(int ahead, int[] depth) throws ParseException {
		return handler.kind == '<' ? closingAngle(ahead, 1, depth) : -1;
	}

	private int closingAngle(int ahead, int open, int[] depth) throws ParseException {
		for (int i = ahead;; i++) {
			int kind = peek(i).kind;
			if (kind == '<')
				open++;
			else if (kind == '>' || kind == 318 || kind == 319)
				open -= kind == '>' ? 1 : kind - 316;
			else if (kind != 308 && kind != '.' && kind != ',' && kind != '?' && kind != '[' && kind != ']' && kind != '&' && kind != '@'
					&& kind != 274 && kind != 297 && !isPrimitive(kind))
				return -1;
			if (open <= 0) {
				depth[0] = open;
				return i;
			}
		}
	}

	/**
	 * @param close the place of the {@code >} that closes type arguments
	 * @param array set to true if array dimensions follow the type
	 * @return the place of the first token after the type the arguments belong to
	 */
	static int indexAfterType(ExpressionParser parser, int close, boolean[] array) throws ParseException {
		int i = close + 1;
		for (;;) {
			if (parser.peek(i).kind == '.' && parser.peek(i + 1).kind == 308) {
				i += 2;
				if (parser.peek(i).kind == '<' && (i = parser.angleEnd(i)) < 0)
					return -1;
			} else if (parser.peek(i).kind == '[' && parser.peek(i + 1).kind == ']') {
				array[0] = true;
				i += 2;
			} else {
				return i;
			}
		}
	}

	private int angleEnd(int open) throws ParseException {
		int[] depth = new int[1];
		int close = closingAngle(open + 1, 1, depth);
		return close >= 0 && depth[0] == 0 ? close + 1 : -1;
	}

	/**
	 * @return the place after the type that starts at the place ahead, or -1 if no type
	 *         starts there
	 */
	private int typeEnd(int ahead) throws ParseException {
		int i = ahead;
		if (isPrimitive(peek(i).kind)) {
			i++;
		} else {
			if (peek(i++).kind != 308)
				return -1;
			for (;;) {
				if (peek(i).kind == '<' && (i = angleEnd(i)) < 0)
					return -1;
				if (peek(i).kind != '.' || peek(i + 1).kind != 308)
					break;
				i += 2;
			}
		}
		while (peek(i).kind == '[' && peek(i + 1).kind == ']')
			i += 2;
		return i;
	}

	private void skipAngles() throws ParseException {
		int open = 0;
		do {
			int kind = nextToken().kind;
			if (kind == 0)
				throw fail(handler, "expected '>'");
			open += kind == '<' ? 1 : kind == '>' ? -1 : kind == 318 || kind == 319 ? 316 - kind : 0;
		} while (open > 0);
	}

	// ---------------------------------------------------------------- statements

	/**
	 * Parses the statements of a block after its opening brace, up to its closing brace.
	 * @return the statements ({@link StatementNode}s)
	 */
	List<Expression3> parseBlockBody() throws ParseException {
		List<Expression3> statements = new ArrayList<>();
		while (peek(0).kind != '}' && peek(0).kind != 0)
			statements.add(statement());
		return statements;
	}

	private Expression3 block() throws ParseException {
		SourceNode open = expect(this, '{', NONE);
		List<Expression3> statements = parseBlockBody();
		return new StatementNode('{', open, expect(this, '}', NONE), statements);
	}

	private Expression3 condition() throws ParseException {
		expect(this, '(', NONE);
		Expression3 condition = parseExpression(-1, context, false);
		expect(this, ')', NONE);
		return condition;
	}

	private Expression3 statement() throws ParseException {
		SourceNode first = peek(0);
		List<Expression3> parts = new ArrayList<>();
		switch (first.kind) {
		case '{':
			return block();
		case ';':
			nextToken();
			return new StatementNode(';', first, first, parts);
		case 280: // if
			nextToken();
			parts.add(condition());
			parts.add(statement());
			if (accept(272))
				parts.add(statement());
			break;
		case 307: // while
			nextToken();
			parts.add(condition());
			parts.add(statement());
			break;
		case 270: // do
			nextToken();
			parts.add(statement());
			expect(this, 307, NONE);
			parts.add(condition());
			expect(this, ';', NONE);
			break;
		case 278:
			return forStatement(parts);
		case 293: // return
		case 301: // throw
			nextToken();
			if (first.kind == 301 || peek(0).kind != ';')
				parts.add(parseExpression(-1, context, false));
			expect(this, ';', NONE);
			break;
		case 261: // break
		case 268: // continue
			nextToken();
			if (peek(0).kind == 308)
				parts.add(new EmptyExpression(nextToken()));
			expect(this, ';', NONE);
			break;
		case 259: // assert
			nextToken();
			parts.add(parseExpression(-1, context, false));
			if (accept(':'))
				parts.add(parseExpression(-1, context, false));
			expect(this, ';', NONE);
			break;
		case 304:
			return tryStatement(parts);
		case 298:
			return switchStatement(parts);
		default:
			if (first.kind == 299 && peek(1).kind == '(') { // synchronized
				nextToken();
				parts.add(condition());
				parts.add(block());
				break;
			}
			if (first.kind == 308 && peek(1).kind == ':') {
				parts.add(new EmptyExpression(nextToken()));
				nextToken();
				parts.add(statement());
				return new StatementNode(':', first, handler, parts);
			}
			List<SourceLocation> modifiers = modifiers();
			int kind = peek(0).kind;
			if (kind == 266 || kind == 285 || kind == 273)
				return typeDeclaration(first, modifiers, false);
			if (!modifiers.isEmpty() || isDeclaration()) {
				Expression3 variables = localVariables(first, type(false, false, false));
				expect(this, ';', NONE);
				return variables;
			}
			parts.add(parseExpression(-1, context, true));
			expect(this, ';', NONE);
			return new StatementNode(';', first, handler, parts);
		}
		return new StatementNode(first.kind, first, handler, parts);
	}

	private boolean isDeclaration() throws ParseException {
		int end = typeEnd(0);
		if (end < 0 || peek(end).kind != 308)
			return false;
		int kind = peek(end + 1).kind;
		return kind == '=' || kind == ';' || kind == ',' || kind == '[' || kind == ':';
	}

	private Expression3 localVariables(SourceNode first, MarkerExpression type) throws ParseException {
		List<Expression3> parts = new ArrayList<>();
		parts.add(type);
		variables(expect(this, 308, NONE), parts);
		return new StatementNode(308, first, handler, parts);
	}

	/** Parses names with their initial values, the first name taken. */
	private void variables(SourceNode name, List<Expression3> parts) throws ParseException {
		for (;;) {
			parts.add(new EmptyExpression(name));
			skipDimensions();
			parts.add(accept('=') ? variableValue() : null);
			if (!accept(','))
				return;
			name = expect(this, 308, NONE);
		}
	}

	private Expression3 forStatement(List<Expression3> parts) throws ParseException {
		SourceNode first = nextToken();
		expect(this, '(', NONE);
		SourceNode start = peek(0);
		List<SourceLocation> modifiers = modifiers();
		if (!modifiers.isEmpty() || isDeclaration()) {
			MarkerExpression type = type(false, false, false);
			SourceNode name = expect(this, 308, NONE);
			if (accept(':')) {
				List<Expression3> variable = new ArrayList<>();
				variable.add(type);
				variable.add(new EmptyExpression(name));
				parts.add(new StatementNode(308, start, name, variable));
				parts.add(parseExpression(-1, context, false));
				expect(this, ')', NONE);
				parts.add(statement());
				return new StatementNode(first.kind, first, handler, parts);
			}
			List<Expression3> variables = new ArrayList<>();
			variables.add(type);
			variables(name, variables);
			parts.add(new StatementNode(308, start, handler, variables));
		} else {
			parts.add(expressionList(start, ';'));
		}
		expect(this, ';', NONE);
		parts.add(peek(0).kind == ';' ? null : parseExpression(-1, context, false));
		expect(this, ';', NONE);
		parts.add(expressionList(peek(0), ')'));
		expect(this, ')', NONE);
		parts.add(statement());
		return new StatementNode(first.kind, first, handler, parts);
	}

	private Expression3 expressionList(SourceNode first, int end) throws ParseException {
		List<Expression3> list = new ArrayList<>();
		if (peek(0).kind != end) {
			do
				list.add(parseExpression(-1, context, false));
			while (accept(','));
		}
		return new StatementNode(',', first, handler, list);
	}

	private Expression3 tryStatement(List<Expression3> parts) throws ParseException {
		SourceNode first = nextToken();
		if (accept('(')) {
			while (peek(0).kind != ')') {
				SourceNode start = peek(0);
				List<SourceLocation> modifiers = modifiers();
				if (!modifiers.isEmpty() || isDeclaration())
					parts.add(localVariables(start, type(false, false, false)));
				else
					parts.add(parseExpression(-1, context, false));
				if (!accept(';'))
					break;
			}
			expect(this, ')', new int[] { ';' });
		}
		parts.add(block());
		while (peek(0).kind == 264) {
			SourceNode keyword = nextToken();
			List<Expression3> clause = new ArrayList<>();
			expect(this, '(', NONE);
			modifiers();
			do
				clause.add(type(false, false, false));
			while (accept('|'));
			clause.add(new EmptyExpression(expect(this, 308, NONE)));
			expect(this, ')', NONE);
			clause.add(block());
			parts.add(new StatementNode(264, keyword, handler, clause));
		}
		if (peek(0).kind == 276) {
			SourceNode keyword = nextToken();
			List<Expression3> clause = new ArrayList<>();
			clause.add(block());
			parts.add(new StatementNode(276, keyword, handler, clause));
		}
		return new StatementNode(first.kind, first, handler, parts);
	}

	private Expression3 switchStatement(List<Expression3> parts) throws ParseException {
		SourceNode first = nextToken();
		parts.add(condition());
		expect(this, '{', NONE);
		while (peek(0).kind == 263 || peek(0).kind == 269) {
			SourceNode label = nextToken();
			List<Expression3> clause = new ArrayList<>();
			if (label.kind == 263) {
				do
					clause.add(parseExpression(ASSIGNMENT, context, false));
				while (accept(','));
			}
			if (accept(339)) {
				clause.add(statement());
			} else {
				expect(this, ':', new int[] { 339 });
				while (peek(0).kind != 263 && peek(0).kind != 269 && peek(0).kind != '}' && peek(0).kind != 0)
					clause.add(statement());
			}
			parts.add(new StatementNode(label.kind, label, handler, clause));
		}
		expect(this, '}', NONE);
		return new StatementNode(first.kind, first, handler, parts);
	}

	// ---------------------------------------------------------------- declarations

	/**
	 * Parses a whole source file: package, imports and type declarations, whose
	 * declarations the result reports to a {@link ClassVisitor}.
	 */
	public ClassExpr parse() throws ParseException {
		for (;;) {
			SourceNode first = peek(0);
			List<SourceLocation> modifiers = modifiers();
			switch (peek(0).kind) {
			case 0:
				return file;
			case ';':
				nextToken();
				break;
			case 289: { // package
				nextToken();
				VariableRef name = qualifiedName();
				int end = expect(this, ';', NONE).getEnd();
				file.add(v -> v.visitSlot(first.getStart(), name, end));
				break;
			}
			case 282: // import
				nextToken();
				accept(295);
				qualifiedName();
				if (accept('.'))
					expect(this, '*', NONE);
				expect(this, ';', NONE);
				break;
			default:
				typeDeclaration(first, modifiers, true);
			}
		}
	}

	private VariableRef qualifiedName() throws ParseException {
		List<SourceNode> parts = new ArrayList<>();
		parts.add(expect(this, 308, NONE));
		while (peek(0).kind == '.' && peek(1).kind == 308) {
			nextToken();
			parts.add(nextToken());
		}
		return new VariableRef(parts);
	}

	/**
	 * @return the modifier keywords and the names of the annotations ahead, taken
	 */
	private List<SourceLocation> modifiers() throws ParseException {
		List<SourceLocation> modifiers = new ArrayList<>();
		for (;;) {
			SourceNode token = peek(0);
			if (token.kind == '@' && peek(1).kind != 285)
				annotation(modifiers);
			else if (Modifier.fromLocation(token, text) != null && !(token.kind == 299 && peek(1).kind == '('))
				modifiers.add(nextToken());
			else
				return modifiers;
		}
	}

	private void annotation(List<SourceLocation> names) throws ParseException {
		expect(this, '@', NONE);
		names.add(qualifiedName().last());
		if (peek(0).kind != '(')
			return;
		for (int open = 0;;) {
			int kind = nextToken().kind;
			if (kind == 0)
				throw fail(handler, "expected ')'");
			open += kind == '(' ? 1 : kind == ')' ? -1 : 0;
			if (open == 0)
				return;
		}
	}

	private Expression3 typeDeclaration(SourceNode first, List<SourceLocation> modifiers, boolean top) throws ParseException {
		SourceNode keyword = peek(0);
		if (keyword.kind == '@') {
			nextToken();
			expect(this, 285, NONE);
		} else if (keyword.kind == 266 || keyword.kind == 285 || keyword.kind == 273) {
			nextToken();
		} else {
			throw fail(keyword, "expected a class, interface or enum declaration, found " + found(keyword));
		}
		SourceNode name = expect(this, 308, NONE);
		int at = file.reserve();
		if (peek(0).kind == '<')
			skipAngles();
		final boolean extended = peek(0).kind == 274;
		while (peek(0).kind == 274 || peek(0).kind == 281) {
			nextToken();
			do
				type(false, false, false);
			while (accept(','));
		}
		SourceNode open = expect(this, '{', NONE);
		List<Expression3> members = new ArrayList<>();
		SourceNode constantsEnd = keyword.kind == 273 ? enumConstants(members) : null;
		classBody(members, top, keyword.kind);
		SourceNode close = expect(this, '}', NONE);
		int start = first.getStart();
		switch (keyword.kind) {
		case 266:
			file.set(at, v -> v.visitClassDeclaration(top, modifiers, extended, keyword, name, start, open, close.getEnd(), close));
			break;
		case 273:
			file.set(at, v -> v.visitEnumDeclaration(top, modifiers, keyword, name, start, open, constantsEnd, close));
			break;
		case 285:
			file.set(at, v -> v.visitInterfaceDeclarationB(top, modifiers, keyword, name, start, open, close));
			break;
		default:
			file.set(at, v -> v.visitInterfaceDeclaration(top, modifiers, keyword, name, start, open, close));
		}
		return new StatementNode(keyword.kind, first, close, members);
	}

	/** @return the semicolon after the constants, or null */
	private SourceNode enumConstants(List<Expression3> members) throws ParseException {
		while (peek(0).kind == 308 || peek(0).kind == '@') {
			SourceNode first = peek(0);
			modifiers();
			expect(this, 308, NONE);
			List<Expression3> parts = new ArrayList<>();
			if (peek(0).kind == '(')
				parts.addAll(parseArguments());
			if (accept('{')) {
				classBody(parts, false, 273);
				expect(this, '}', NONE);
			}
			members.add(new StatementNode(308, first, handler, parts));
			if (!accept(','))
				break;
		}
		return accept(';') ? handler : null;
	}

	/**
	 * Parses the members of a class body after its opening brace, up to its closing brace.
	 * @param top true if the class is declared at the top of the file
	 * @param kind the keyword kind of the class (266 class, 273 enum, 285 interface, '@'
	 *        annotation type, 288 anonymous class)
	 */
	private void classBody(List<Expression3> members, boolean top, int kind) throws ParseException {
		while (peek(0).kind != '}' && peek(0).kind != 0) {
			SourceNode first = peek(0);
			if (accept(';'))
				continue;
			List<SourceLocation> modifiers = modifiers();
			int ahead = peek(0).kind;
			if (ahead == '{') {
				members.add(block());
				continue;
			}
			if (ahead == 266 || ahead == 285 || ahead == 273 || ahead == '@') {
				members.add(typeDeclaration(first, modifiers, false));
				continue;
			}
			if (ahead == '<')
				skipAngles();
			MarkerExpression type = peek(0).kind == 308 && peek(1).kind == '(' ? null : type(false, false, false);
			SourceNode name = expect(this, 308, NONE);
			List<Expression3> parts = new ArrayList<>();
			parts.add(type);
			if (peek(0).kind != '(') {
				variables(name, parts);
				expect(this, ';', new int[] { ',' });
				members.add(new StatementNode(308, first, handler, parts));
				continue;
			}
			parts.add(new EmptyExpression(name));
			expect(this, '(', NONE);
			List<MarkerExpression> types = new ArrayList<>();
			for (Parameter parameter : parameters(false))
				types.add(parameter.type);
			int signatureEnd = expect(this, ')', new int[] { ',' }).getEnd();
			skipDimensions();
			if (accept(302)) {
				do
					type(false, false, false);
				while (accept(','));
			}
			if (accept(269)) {
				if (peek(0).kind == '@')
					annotation(new ArrayList<>());
				else
					parts.add(variableValue());
			}
			int at = file.reserve(), bodyStart = -1;
			if (peek(0).kind == '{') {
				bodyStart = peek(0).getStart();
				parts.add(block());
			} else {
				expect(this, ';', new int[] { '{' });
			}
			int braceStart = bodyStart, braceEnd = bodyStart < 0 ? -1 : handler.getEnd();
			file.set(at, v -> v.visitMethodBody(top, kind, modifiers, type, name, types, first.getStart(), signatureEnd, braceStart, braceEnd));
			members.add(new StatementNode('(', first, handler, parts));
		}
	}

	/**
	 * Parses parameters separated by commas, up to the closing parenthesis.
	 * @param names true if a parameter may be a name without a type (of a lambda)
	 */
	private List<Parameter> parameters(boolean names) throws ParseException {
		List<Parameter> parameters = new ArrayList<>();
		if (peek(0).kind == ')')
			return parameters;
		do {
			modifiers();
			int after = peek(1).kind;
			MarkerExpression type = names && peek(0).kind == 308 && (after == ',' || after == ')') ? null : type(false, false, true);
			SourceNode name = peek(0).kind == 300 ? nextToken() : expect(this, 308, NONE);
			skipDimensions();
			parameters.add(new Parameter(type, name));
		} while (accept(','));
		return parameters;
	}
}
