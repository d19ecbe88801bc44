/*
 * Comparison node whose evaluation comes from TypedBinaryExpression. It only fixes the result type
 * to one looked up by name from the context, whatever the operand types are. It is always
 * constructed with the compound flag false.
 */
package unnamed;

import com.sun.jdi.Type;

final class ComparisonExpression extends TypedBinaryExpression {
	final EvaluationContext context;
	private static final String literal;

	static {
		literal = ComparisonExpression.unmaskString(33, ComparisonExpression.toMaskedChars(""));
	}

	private ComparisonExpression(EvaluationContext context, Expression2 expr1, Expression2 expr2, String operator, EvalEnvironment v) {
		// This field is set before super because the superclass constructor calls computeType, and
		// computeType needs this field for the lookup.
		this.context=context;
		super(context, expr1, expr2, operator, v, false);
	}

	@Override
	public Type computeType(Type a, Type b) {
		// The operand types a and b are ignored, so every comparison gets the same result type.
		return context.findType(literal);
	}

	ComparisonExpression(
			EvaluationContext context,
			Expression2 left,
			Expression2 right,
			String s,
			EvalEnvironment environment,
			SyntheticMarker marker
	) {
		this(context, left, right, s, environment);
	}


	/**
	 * Masks the character only when the string has exactly one character.
	 */
	private static char[] toMaskedChars(String s) {
		char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0xf;
		return chars;
	}

	// XOR-decodes the characters with the given key and a repeating 7-value table
	private static String unmaskString(int i, char chars[]) {
		int k = i;
		int j = chars.length;
		for(int l = 0; j > l; l++) {
			chars[l] ^= k ^ ((char)(l % 7 != 0 ? l % 7 != 1 ? l % 7 != 2 ? l % 7 != 3 ? l % 7 != 4 ? l % 7 != 5 ? 15 : 16 : 45 : 109 : 120 : 57 : 3));
		}

		return new String(chars).intern();
	}
}
