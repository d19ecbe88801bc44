/*
 * Evaluates array.length. The operand is evaluated to an object value, and a null reference raises
 * the context's null-reference error. Otherwise the length read through JdiUtil is wrapped as an
 * IntValue. The result type is looked up by name from the context at construction, and the node is
 * never constant.
 */
package unnamed;

import com.sun.jdi.ArrayReference;

final class ArrayLength extends Expression2 {
	private Expression2 array;
	final EvaluationContext context;

	private ArrayLength(final EvaluationContext context, final Expression2 array, final EvalEnvironment environment) {
		this.context = context;
		super(environment);

		this.array = array;
		setType(context.findType(ArrayLength.literal));
	}

	@Override
	public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
		// The cast expects the operand to evaluate to an ObjectValue.
		final ObjectValue objectvalue = (ObjectValue) this.array.evaluateValue();
		try {
			// Null is checked before the cast to ArrayReference, so a null array reports a
			// null-reference error.
			if (ObjectValue.getReference(objectvalue) == null) {
				throw new EvaluateException(this.context, this.context.nullReference());
			}
		} catch (EvaluateException failure) {
			throw ArrayLength.rethrow(failure);
		}
		final int i = JdiUtil.length((ArrayReference) ObjectValue.getReference(objectvalue));
		return new IntValue(this.context, i);
	}

	@Override
	public boolean isConstant() {
		return false;
	}

	private static final String literal;

	static {
		literal = ArrayLength.unmaskString(76, ArrayLength.toMaskedChars(""));
	}

	/**
	 * Forwards every argument except the marker to the private constructor.
	 */
	ArrayLength(final EvaluationContext context, final Expression2 array, final EvalEnvironment environment, final SyntheticMarker marker) {
		this(context, array, environment);
	}

	private static EvaluateException rethrow(final EvaluateException failure) {
		return failure;
	}

	private static char[] toMaskedChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'G';
		}
		return chars;
	}

	// XOR-decodes the characters with the given key and a repeating 7-value table
	private static String unmaskString(final int i, final char[] chars) {
		// Each char is XORed with the key and with a table entry chosen by its position mod 7, so
		// position 7 reuses the entry for position 0.
		for (int j = chars.length, l = 0; j > l; ++l) {
			final char c = chars[l];
			final int key = (l % 7 != 0) ? ((l % 7 != 1) ? ((l % 7 != 2) ? ((l % 7 != 3) ? ((l % 7 != 4) ? ((l % 7 != 5) ? 71 : 13) : 103) : 86) : 69) : 50) : 67;
			chars[l] = (char) (c ^ (i ^ key));
		}

		return new String(chars).intern();
	}
}
