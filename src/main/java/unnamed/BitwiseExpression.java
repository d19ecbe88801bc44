/*
 * Applies AND, XOR or OR to two boolean operands, with OR as the fallback branch. A compound node
 * reads its left operand from the target's setter, converts the result to the left type, writes it
 * back and returns the stored value. A plain node returns the result directly. The node type is
 * the left type when compound, and otherwise a type looked up by name from the context.
 */
package unnamed;

import com.sun.jdi.Value;

final class BitwiseExpression extends BinaryExpression {
	final EvaluationContext context;
	private static final String literal;

	static {
		literal = BitwiseExpression.unmaskString(2, BitwiseExpression.toMaskedChars(""));
	}

	private BitwiseExpression(EvaluationContext context, Expression2 left, Expression2 right, String s, EvalEnvironment v,
							  boolean flag) {
		this.context=context;
		super(left, right, s, v, flag);
		// The compound form keeps the left type so the written-back value fits the target.
		if (flag) {
			setType(left.getType());
		} else {
			setType(context.findType(BitwiseExpression.literal));
		}
	}

	@Override
	public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
		AbstractValueSetter setter;
		TypedValue str;
		if (this.compound) {
			// The compound left side must be an ArrayElementBase. Its setter supplies the current
			// value through getOwner and later stores the result.
			setter = ((ArrayElementBase) (this.left)).evaluate(true);
            str = setter.getOwner();
        }
        else {
            setter = null;
            str = left.evaluateValue();
        }
		// Both operands are read as booleans, so the casts need resolveValue to yield BooleanValue
		// instances.
		BooleanValue leftValue = (BooleanValue) EvaluationContext.resolveValue(context, str);
		BooleanValue rightValue = (BooleanValue) EvaluationContext.resolveValue(context, this.right.evaluateValue());
        BooleanValue ret;
		// Both operands have already been evaluated at this point, so neither side is skipped,
		// unlike the short-circuit logical operators.
		if (this.operator.equals("")) {
			ret = new BooleanValue(this.context, BooleanValue.readValue(leftValue) & BooleanValue.readValue(rightValue));
		} else if (this.operator.equals("")) {
			ret = new BooleanValue(this.context, BooleanValue.readValue(leftValue) ^ BooleanValue.readValue(rightValue));
		} else {
            ret = new BooleanValue(this.context, BooleanValue.readValue(leftValue) | BooleanValue.readValue(rightValue));
		}

		try {
			// Only plain nodes return here. Compound nodes continue to the write-back.
			if (setter == null)
				return ret;
		} catch (final EvaluateException failure) {
			throw rethrow(failure);
		}

        // The result is converted to the node type, stored through the setter, and rewrapped from
        // the stored value, so the caller sees what was actually written.
        Value thatValue = context.convertValue(ret, getType()).getValue();
        setter.setValue2(thatValue);
        TypedValue retVal = EvaluationContext.convertValue(context, thatValue, getType());
        return retVal;
    }

	BitwiseExpression(
		EvaluationContext context,
		final Expression2 left,
		final Expression2 right,
		final String s,
		final EvalEnvironment environment,
		final boolean flag,
		final SyntheticMarker marker
	 ) {
		this(context, left, right, s, environment, flag);
	}

	private static EvaluateException rethrow(final EvaluateException failure) {
		return failure;
	}

	/**
	 * XORs the character with a fixed mask only for a one-character string. Any other string
	 * passes through unchanged.
	 */
	private static char[] toMaskedChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			final int i = 0;
			chars[i] = (char) (chars[i] ^ 't');
		}
		return chars;
	}

	// XOR-decodes the characters with the given key and a repeating 7-value table
	private static String unmaskString(final int i, final char[] chars) {
		for (int j = chars.length, l = 0; j > l; ++l) {
			final char c = chars[l];
			final int key = (l % 7 != 0) ? ((l % 7 != 1) ? ((l % 7 != 2) ? ((l % 7 != 3) ? ((l % 7 != 4) ? ((l % 7 != 5) ? 116 : 92) : 46) : 21) : 10) : 46) : 65;
			chars[l] = (char) (c ^ (i ^ key));
		}

		return new String(chars).intern();
	}
}
