package unnamed;

final class LogicalExpression extends BinaryExpression {
	final EvaluationContext context;

	private LogicalExpression(EvaluationContext context, Expression2 left, Expression2 right, String operator, final EvalEnvironment v) {
		this.context=context;
		super(left, right, operator, v, false);
		setType(context.findType(literals[2]));
	}

	@Override
	public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
        TypedValue leftTyped = left.evaluateValue();
		BooleanValue leftValue = (BooleanValue)EvaluationContext.resolveValue(context,leftTyped);
		try{
			if(operator.equals(literals[0])){
				if(!BooleanValue.readValue(leftValue))
					return new BooleanValue(context, false);
			} else if(operator.equals(literals[1])){
				if (BooleanValue.readValue(leftValue))
					return new BooleanValue(context, true);

			}
		}
		catch (EvaluateException failure) {
			throw rethrow(failure);
		}
		BooleanValue rightValue = (BooleanValue)EvaluationContext.resolveValue(context,right.evaluateValue());
		boolean ret = BooleanValue.readValue(rightValue);
		return new BooleanValue(context, ret);
	}

	private static final String literals[];

	// splits the length-prefixed packed string and decodes each part
	static {
		String[] decoded = new String[3];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0002';
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			String part = LogicalExpression.unmaskString(40, LogicalExpression.toMaskedChars(packed.substring(pos, pos + partLength)));
			decoded[count++] = part;
			if ((pos += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		literals = decoded;
	}

	LogicalExpression(
			EvaluationContext context,
		Expression2 left,
			 Expression2 right,
			 String s,
			 EvalEnvironment environment,
			 SyntheticMarker marker) {
		this(context, left, right, s, environment);
	}

	private static EvaluateException rethrow(EvaluateException failure) {
		return failure;
	}

	private static char[] toMaskedChars(String s) {
		char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x17;
		return chars;
	}

	// XOR-decodes the characters with the given key and a repeating 7-value table
	private static String unmaskString(int i, char chars[]) {
		int k = i;
		int j = chars.length;
		for(int l = 0; j > l; l++) {
			chars[l] ^= k ^ ((char)(l % 7 != 0 ? l % 7 != 1 ? l % 7 != 2 ? l % 7 != 3 ? l % 7 != 4 ? l % 7 != 5 ? 23 : 6 : 93 : 63 : 115 : 87 : 18));
		}

		return new String(chars).intern();
	}
}
