package unnamed;

import com.sun.jdi.Value;

class ShiftExpression extends BinaryExpression {
	final EvaluationContext context;

	ShiftExpression(EvaluationContext context, Expression2 left, Expression2 right, String operator, final EvalEnvironment v,
					boolean flag) {
		this.context=context;
		super(left, right, operator, v, flag);

		if (flag){
			setType(left.getType());
		} else{
			setType(EvaluationContext.unaryType(context, left.getType()));
		}
	}

	@Override
	public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
		AbstractValueSetter setter;
		TypedValue str;
		if (compound) {
			setter = ((ArrayElementBase) left).evaluate(true);
            str = setter.getOwner();
		} else {
			setter = null;
            str = left.evaluateValue();
		}

		PrimitiveValue leftValue = EvaluationContext.evaluateIndex(context, str);
		IntValue shiftByValue = EvaluationContext.evaluateIndex(context, right.evaluateValue()).asInt();
		int shiftBy = IntValue.readInt(shiftByValue);

		PrimitiveValue ret;
		if (leftValue instanceof IntValue) {
			final int i = IntValue.readInt((IntValue) leftValue);
			if (operator.equals(shiftOperators[1])){
				ret = new IntValue(context, i << shiftBy);
			} else if (operator.equals(shiftOperators[0])){
                ret = new IntValue(context, i >> shiftBy);
            } else{
                ret = new IntValue(context, i >>> shiftBy);
            }
        }
        else {
			final long j = LongValue.readLong((LongValue) leftValue);
			if (operator.equals(shiftOperators[3])){
				ret = new LongValue(context, j << shiftBy);
			} else if (operator.equals(shiftOperators[2])){
                ret = new LongValue(context, j >> shiftBy);
            } else{
                ret = new LongValue(context, j >>> shiftBy);
            }
        }

		try {
			if (setter == null)
				return ret;
		} catch (final EvaluateException failure) {
			throw rethrow(failure);
		}

        Value thatValue = context.convertValue(ret, getType()).getValue();
        setter.setValue2(thatValue);
        TypedValue retVal = EvaluationContext.convertValue(context, thatValue, getType());
        return retVal;
    }

	private static final String shiftOperators[];

	// splits two length-prefixed packed strings and decodes each part, the first with key 87, the second with key 119
	static {
		String[] decoded = new String[4];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0002';
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			decoded[count++] = ShiftExpression.unmaskString(87, ShiftExpression.toMaskedChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		packed = "";
		packedLength = "".length();
		partLength = '\u0002';
		pos = -1;
		while (packedLength > 0) {
			pos++;
			decoded[count++] = ShiftExpression.unmaskString(119, ShiftExpression.toMaskedChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		shiftOperators = decoded;
	}

	private static EvaluateException rethrow(final EvaluateException failure) {
		return failure;
	}

	private static char[] toMaskedChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			final int i = 0;
			chars[i] = (char) (chars[i] ^ ')');
		}
		return chars;
	}

	// XOR-decodes the characters with the given key and a repeating 7-value table
	private static String unmaskString(final int i, final char[] chars) {
		for (int j = chars.length, l = 0; j > l; ++l) {
			final char c = chars[l];
			final int key = (l % 7 != 0) ? ((l % 7 != 1) ? ((l % 7 != 2) ? ((l % 7 != 3) ? ((l % 7 != 4) ? ((l % 7 != 5) ? 41 : 91) : 122) : 63) : 8) : 125) : 94;
			chars[l] = (char) (c ^ (i ^ key));
		}

		return new String(chars).intern();
	}
}
