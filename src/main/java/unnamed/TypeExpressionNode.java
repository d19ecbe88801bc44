/*
 * A tree entry for an expression that is evaluated in the current frame with forced class loading.
 * evaluate stores the result's value and type, records whether the value changed since the
 * previous evaluation and whether the text needs parentheses, and reports this through
 * updateState. createNode names the entry from the expression and flags it IS_ERROR until an
 * evaluation has completed. formatValue renders a type description from the static type, the
 * value's type or a signature string.
 */
package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.EnumSet;
import java.util.List;

class TypeExpressionNode extends ExpressionNode
	{
	private String expression;
	private Type type;
	private boolean evaluated;
	/**
	 * Starts true, so before any evaluation the base name goes through the parenthesized branch.
	 */
	private boolean needsParens = true;
	final DebugSession controller;

	TypeExpressionNode(DebugSession controller, String expression)
		{
		super(controller);
		this.controller = controller;
		this.expression = expression;
		} 

	@Override
    public VariableDescriptor createNode(boolean isTop, boolean arrayElement,
			boolean elementFields, AccessLevel access)
		{
		VariableDescriptor result = super.createNode(isTop, arrayElement,
				elementFields, access);
		// Each completed evaluate refreshes needsParens from the DONT_NEED_PAREN flag.
		if (needsParens)
			result.setBaseName("" + expression + "");
		else
			result.setBaseName(expression);
		// evaluated is set only at the end of evaluate, so an entry whose evaluate returned early
		// for lack of a frame stays flagged IS_ERROR.
		if (!evaluated)
			result.addFlag(ValueFlag.IS_ERROR);
		return result;
		} 

	@Override
    public void evaluate()
		{
		StackFrameInfo f = controller.getCurrentFrame();
		// Without a current frame nothing changes: value, type, evaluated and needsParens keep
		// their earlier values and updateState is not called.
		if (f == null)
			return;

        EnumSet<ClassLoadingFlag> flags = EnumSet.of(
                ClassLoadingFlag.FORCE_CLASS_LOADING);
		// The two strings decoded in the static initializer are passed here, along with the
		// classpath looked up for the frame's thread.
		EvaluationResult3 evalResult = ExpressionEvaluator.evaluate(
				null, expression, f, controller.getVirtualMachine(), controller,
				null, null, null, false, false, flags,
				controller.classpathFor(f.getThread()), null,
				controller.evalOptions(), decodedStrings[0],
				decodedStrings[1], null);

		needsParens = !evalResult.hasFlag(
				EvaluationFlag.DONT_NEED_PAREN);
		boolean valueChanged = false;
		// A change is reported only after a previous evaluation, so the first result never counts
		// as changed. Example: a previous null with a new non-null is a change, a previous
		// non-null is compared with JdiUtil.sameValue, and null followed by null is not a change.
		if (evaluated
				&& (value == null
						&& evalResult.getValue() != null
					|| value != null
						&& !JdiUtil.sameValue(
							value, evalResult.getValue())))
			{
			valueChanged = true;
			}
		// Value and type are replaced even when unchanged; if the result carries a null type,
		// getType falls back to the value.
		value =  evalResult.getValue();
		type = evalResult.getType();
		evaluated = true;
		this.updateState(AccessLevel.NOT_APPLICABLE, false, false, valueChanged, null,
				null, null, null, null, false, null, null, AccessKind.CLASS);
		} 

	@Override
    public Type getType()
		{
		if (type != null)
			return type;

		if (value == null)
			return null;
		return JdiUtil.typeOf(value);
		} 

	@Override
    public String getText()
		{
		return null;
		} 

	/**
	 * Overrides ExpressionNode method
	 */
	@Override
    public String formatValue(List<TypeBinding> typeVariables,
                              List<TypeBinding> typeArguments,
			ReferenceType locationType)
		{
		StringBuilder sb = new StringBuilder();
		String prettyTypeName = null;
		Type ftype = getStaticType();
		if (ftype != null)
			prettyTypeName = JdiUtil.typeName(ftype);
		if (prettyTypeName == null)
			{
			if (super.value != null)
				prettyTypeName = JdiUtil.valueTypeName(super.value);
			}
		String genericType = getStringValue();
		// A signature string, when present, wins over prettyTypeName and is parsed over its full
		// length.
		if (genericType != null)
			{
			StringBuilder buf = new StringBuilder();
			SignatureParser.parseTypeSignature(genericType, 0, genericType
					.length(), null, buf, null, false, typeVariables, 1);
			sb.append(buf.toString());
			}
		else
			{
			if (prettyTypeName != null)
				sb.append(prettyTypeName);
			}
		return sb.toString();
		} 
	
	@Override
	public void collectArguments(List<TypeBinding> typeVariables,
			List<String> variableIdentifiers, String label)
		{
		} 

    /**
     * The array always has two entries; each starts as the filled default, and the loop below
     * overwrites only the ones it decodes.
     */
    private static final String[] decodedStrings;
    
    // Each part of the packed string is preceded by its length.
    static
    	{
		String[] buffer = new String[2];
		java.util.Arrays.fill(buffer, "");
		int count = 0;
		String packed = "";
		int length = "".length();
		char partLength = '\n';
		int index = -1;
		// The first part's length is fixed at 10. Trace: index goes from -1 to 0, characters 0 to
		// 9 are read, index becomes 10, the char there gives the next length, and the next
		// increment skips it so the next part starts at 11. When length is zero the loop never
		// runs.
		while (length > 0)
			{
			index++;
			buffer[count++] = decode(59,
					toChars(packed.substring(index, index + partLength)));
			if ((index += partLength) >= length)
				break;
			partLength = packed.charAt(index);
			}
		decodedStrings = buffer;
    	}

	private static char[] toChars(String s)
		{
		char[] chars = s.toCharArray();
		// A one-character input is XORed with 0x2a before decode.
		if (chars.length == 1)
			chars[0] ^= 0x2a;
		return chars;
		}

	// XORs each character with the key and a mask cycling over seven values.
	private static String decode(int key, char[] chars)
		{
		for (int i = 0; i < chars.length; i++)
			{
			int mask;
			switch (i % 7)
				{
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 42;
					break;
				}
			// Key 59 is combined with the seven-position mask, and equal outputs are interned.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
		return new String(chars).intern();
		}
	
	}
