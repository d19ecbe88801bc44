/*
 * Represents a value shown under an expression text as a tree entry. It is built either from a raw
 * JDI Value and Type or by copying another ExpressionNode. createNode names the entry after the
 * expression and adds IS_WORKBENCH, formatValue renders a type description, and evaluate reports
 * state through updateState without evaluating anything. The pending flag is set by markPending,
 * passed to updateState by evaluate, and reset by clearPending, while equality and hashing depend
 * only on the held value.
 */
package unnamed;

import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

import java.util.List;

class ObjectValueNode extends ExpressionNode
	{

	private String expression;
	private Type type;
	private String stringValue;
	private boolean pending;
	private boolean prefixed;
	final DebugSession controller;

	ObjectValueNode(DebugSession controller, Value value, Type type,
			String expression, boolean prefixed)
		{
		super(controller);
		this.controller = controller;
		// value is the field inherited from ExpressionNode, so getType, equals, hashCode and
		// formatValue all read this one reference.
		super.value = value;
		this.type = type;
		this.expression = expression;
		this.prefixed = prefixed;
		} 

	ObjectValueNode(DebugSession controller, ExpressionNode lvalue,
			String expression)
		{
		// Copies the lvalue's value and type and forces prefixed to false, so a copied node never
		// gets the prefix in formatValue.
		this(controller, lvalue.value, lvalue.getType(), expression,
				false);
		info = lvalue.info;
		// The copy keeps lvalue's string value, which formatValue then parses as a type signature
		// in place of the plain type name.
		stringValue = lvalue.getStringValue();
		} 

	@Override
	public void collectArguments(List<TypeBinding> typeVariables,
			List<String> variableIdentifiers, String label)
		{
		}

	/**
	 * Starts from the superclass descriptor, then replaces its base name with the expression text
	 * and marks it IS_WORKBENCH.
	 */
	@Override
	public VariableDescriptor createNode(boolean isTop,
			boolean arrayElement, boolean elementFields, AccessLevel access)
		{
		VariableDescriptor result =
			super.createNode(isTop, arrayElement, elementFields, access);
		result.setBaseName(expression);
		result.addFlag(ValueFlag.IS_WORKBENCH);
		return result;
		}

	@Override
    public void evaluate()
		{
		// Nothing is evaluated here: only pending varies between calls, and every other argument
		// is fixed.
		updateState(AccessLevel.NOT_APPLICABLE,
			false, false, pending, null, null, null, null,
			null, false, null, null, AccessKind.CLASS);
		}

	/**
	 * Determines whether an object is equal to this object. 
	 */
	@Override
    public boolean equals(Object obj)
		{
		// This also returns false for null, because instanceof fails on null.
		if (!(obj instanceof ObjectValueNode))
			return false;

		ObjectValueNode u = (ObjectValueNode)obj;
		// This is a reference comparison, so two nodes are equal only when they hold the same
		// Value object, whatever their expression, type or prefix.
		if (u.value != value)
			return false;
		return true;
		} 

	@Override
    public void clearPending()
		{
		pending = false;
		} 

	@Override
    public Type getType()
		{
		// An explicit type from the constructor wins; otherwise the type is taken from the value,
		// and null is returned when both are null.
		if (type != null)
			return type;

		if (value == null)
			return null;
		return JdiUtil.typeOf(
			value);
		} 

	@Override
    public String getText()
		{
		return expression;
		} 

	@Override
    public String getStringValue()
		{
		return stringValue;
		} 
	
	@Override
    public String formatValue(List<TypeBinding> typeVariables,
                              List<TypeBinding> typeArguments,
			ReferenceType locationType)
		{
		StringBuilder sb = new StringBuilder();
		// prefix is set once in the static initializer, and only nodes built with prefixed true
		// start with it.
		if (prefixed)
			sb.append(prefix);
		String prettyTypeName = null;
		// The type name comes from the static type first and falls back to the runtime value's
		// type name.
		Type ftype = getStaticType();
		if (ftype != null)
			prettyTypeName = JdiUtil.typeName(ftype);
		if (prettyTypeName == null)
			{
			if (super.value != null)
				prettyTypeName = JdiUtil.valueTypeName(
					super.value);
			}
		String genericType = getStringValue();
		// When a string value is present it takes priority: it is parsed as a type signature over
		// its full length with typeVariables passed along, and prettyTypeName is discarded.
		if (genericType != null)
			{
			StringBuilder buf = new StringBuilder();
			SignatureParser.parseTypeSignature(
				genericType, 0, genericType.length(),
				null, buf, null, false, typeVariables,  
				1);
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
    public int hashCode()
		{
		// A null value hashes to a fixed constant, which stays consistent with equals because two
		// null values compare equal.
		if (value == null)
			return 1456730;
		try
			{
			// If hashing throws one of the caught JDI exceptions, a second fixed constant is
			// returned instead, so the node can still be placed in hash collections.
			return value.hashCode();
			}
		catch (ObjectCollectedException | VMOutOfMemoryException
				| VMDisconnectedException e)
			{
			return 1456731;
			}
		} 

    public void markPending()
		{
		pending = true;
		} 

	static boolean isPrefixed(ObjectValueNode node)
		{
		return node.prefixed;
		} 

	static String getExpressionOf(ObjectValueNode node)
		{
		return node.expression;
		} 

    private static final String prefix;
    
    static
    	{
		// Decoded once with key 7 when the class loads.
		String buffer = decode(7, toChars(""));
		prefix = buffer;
    	}

	private static char[] toChars(String s)
		{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x73;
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
					mask = 91;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 110;
					break;
				case 4:
					mask = 94;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 115;
					break;
				}
			// Each char is XORed with key ^ mask, the mask cycling every seven positions;
			// interning gives one shared instance.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
		return new String(chars).intern();
		}
	
	}
