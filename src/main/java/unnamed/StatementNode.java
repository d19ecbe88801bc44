package unnamed;

import java.util.List;

/**
 * A statement or a member declaration. Its kind is the token kind of the keyword it
 * starts with (its parts in source order), or:
 * <ul>
 * <li>'{' a block (the statements); ';' an empty statement (none) or an expression
 * statement (the expression); ':' a labelled statement (the label, the statement);
 * ',' the expressions in a {@code for} header;</li>
 * <li>308 (a name) a variable declaration: the type, then each name with its initial
 * value or null; or an enum constant (its arguments and body);</li>
 * <li>'(' a method or constructor: the result type (null for a constructor), the name,
 * the default value of an annotation element or the body, if any.</li>
 * </ul>
 * A {@code for} statement has four parts (initialisation, condition or null, update,
 * body), or three when it runs over a collection (the variable, the collection, the
 * body); a type declaration has its members.
 */
class StatementNode extends Expression3 {

	private final int kind;
	private final List<Expression3> parts;

	StatementNode(int kind, SourceLocation start, SourceLocation end, List<Expression3> parts) {
		super(start, end);
		this.kind = kind;
		this.parts = parts;
	}
}
