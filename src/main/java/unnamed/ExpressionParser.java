package unnamed;

/**
 * The parser of Java source text. Its expressions are parsed by precedence: a
 * {@link ParseStep} for each token an expression can start with, a {@link RuleBase}
 * for each token that can continue one.
 */
public class ExpressionParser {

	/** A parse step whose expression groups to the left. */
	static final int ASSOC_LEFT = 0;
	/** A parse step whose expression groups to the right. */
	static final int ASSOC_RIGHT = 1;
}
