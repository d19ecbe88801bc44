package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SignatureParser
{
	
	public static final int FLAG_PLAIN = 0x1;
	public static final int FLAG_INNER = 0x2;
	public static final int FLAG_ARRAY_SUFFIX = 0x4;
	private static final int FLAG_OTHER = 0x8;

	public static int parseTypeSignature(String sig, int start, int end, String arraySuffix, 
										  StringBuilder displayOut, StringBuilder keyOut, 
										  boolean skipFirst, List<TypeBinding> bindings, int flags)
	{
		if(start >= end)
		{
			return start;
		}
		if(start == 0 && sig.charAt(start) == (char) 0x7c)
		{
			appendString(displayOut, keyOut, sig.substring(start + 1));
			return end;
		}
		if((flags & (FLAG_OTHER|FLAG_INNER)) == FLAG_INNER && sig.charAt(start) != (char) 0x28)
		{
			appendString(displayOut, keyOut, arraySuffix);
			return end;
		}
		List<TypeBinding> newBindings = bindings;
		if(sig.charAt(start) == (char) 0x3c)
		{
			TypeArgumentsResult argRes = parseTypeArguments(sig, start);
			if(argRes == null)
			{
				appendString(displayOut, keyOut, (lookupStrings[8]));
			}
			else
			{
				start = argRes.getEndIndex();
				if(newBindings == null)
				{
					newBindings = argRes.getTypeArguments();
				}
				else
				{
					List<TypeBinding> merged = new ArrayList<>(argRes.getTypeArguments());
					merged.addAll(newBindings);
					newBindings = merged;
				}
			}
		}
		flags |= FLAG_OTHER;
		if(sig.charAt(start) == (char) 0x28)
		{
			StringBuilder method = null;
			if(displayOut != null)
			{
				method = new StringBuilder();
			}
			StringBuilder methodKey = null;
			if(keyOut != null)
			{
				methodKey = new StringBuilder();
			}
			appendChar(method, methodKey, (char) 0x28);
			start++;
			boolean isFirst = true;
			while(start < end && sig.charAt(start) != (char) 0x29)
			{
				if(!isFirst)
				{
					appendString(method, methodKey, (lookupStrings[0]));
				}
				isFirst = false;
				start = parseTypeSignature(sig, start, end, null, method, methodKey, false, newBindings, flags);
			}
			start++;
			if(start >= end)
			{
				return start;
			}
			if((flags & FLAG_ARRAY_SUFFIX) != 0)
			{
				if(method != null && method.length() > 2 && method.substring(method.length() - 2).equals((lookupStrings[22])))
				{
					method.setLength(method.length() - 2);
					method.append((lookupStrings[5]));
				}
				if(methodKey != null && methodKey.length() > 2 && methodKey.substring(methodKey.length() - 2).equals((lookupStrings[2])))
				{
					methodKey.setLength(methodKey.length() - 2);
					methodKey.append((lookupStrings[1]));
				}
			}
			appendChar(method, methodKey, (char) 0x29);
			if(skipFirst)
			{
				appendString(displayOut, keyOut, arraySuffix);
			}
			else if((flags & FLAG_INNER) == 0)
			{
				parseTypeSignature(sig, start, end, arraySuffix, displayOut, keyOut, false, newBindings, flags);
			}
			else if(displayOut != null && arraySuffix != null)
			{
				displayOut.append(arraySuffix);
			}
			if(displayOut != null)
			{
				displayOut.append(method);
			}
			if(keyOut != null)
			{
				keyOut.append(methodKey);
			}
			return end;
		}
		int arrayDepth = 0;
		while(start < end && sig.charAt(start) == (char) 0x5b)
		{
			arrayDepth++;
			start++;
		}
		if(start >= end)
		{
			appendString(displayOut, keyOut, (lookupStrings[11]));
			return start;
		}
		switch(sig.charAt(start))
		{
			default:
				appendString(displayOut, keyOut, (lookupStrings[23]));
				break;
			case 'B':
				appendString(displayOut, keyOut, (lookupStrings[20]));
				break;
			case 'C':
				appendString(displayOut, keyOut, (lookupStrings[18]));
				break;
			case 'D':
				appendString(displayOut, keyOut, (lookupStrings[14]));
				break;
			case 'F':
				appendString(displayOut, keyOut, (lookupStrings[4]));
				break;
			case 'I':
				appendString(displayOut, keyOut, (lookupStrings[16]));
				break;
			case 'J':
				appendString(displayOut, keyOut, (lookupStrings[6]));
				break;
			case 'L':
				for(;;)
				{
					int semicolon = sig.indexOf(';', start);
					int bracket = sig.indexOf('<', start);
					if(bracket >= 0 && bracket < semicolon)
					{
						semicolon = bracket;
					}
					if(semicolon < 0)
					{
						appendString(displayOut, keyOut, (lookupStrings[15]));
						return end;
					}
					String name = sig.substring(start + 1, semicolon).replace('/', '.');
					if(displayOut != null)
					{
						displayOut.append(name);
					}
					if(keyOut != null)
					{
						keyOut.append(simpleName(name));
					}
					start = semicolon;
					if(sig.charAt(start) == (char) 0x3c)
					{
						StringBuilder args = null;
						if((flags & FLAG_INNER) == 0)
						{
							args = displayOut;
						}
						appendChar(args, keyOut, (char) 0x3c);
						start++;
						boolean first = true;
						while(start < end && sig.charAt(start) != (char) 0x3e)
						{
							if(!first)
							{
								appendString(args, keyOut, (lookupStrings[21]));
							}
							first = false;
							start = parseTypeSignature(sig, start, end, null, args, keyOut, false, newBindings, flags);
						}
						if(start >= end || sig.charAt(start) != (char) 0x3e)
						{
							appendString(args, keyOut, (lookupStrings[17]));
							return end;
						}
						appendChar(args, keyOut, (char) 0x3e);
						start++;
					}
					if(start >= end || sig.charAt(start) == (char) 0x3b)
					{
						break;
					}
					if(sig.charAt(start) != (char) 0x2e)
					{
						appendString(displayOut, keyOut, (lookupStrings[3]));
						return end;
					}
					appendChar(displayOut, keyOut, (char) 0x24);
				}
				break;
			case 'S':
				appendString(displayOut, keyOut, (lookupStrings[12]));
				break;
			case 'T':
				int semicolon = sig.indexOf(';', start);
				if(semicolon < 0)
				{
					appendString(displayOut, keyOut, (lookupStrings[7]));
					return end;
				}
				String typeName = sig.substring(start + 1, semicolon);
				String displayName = typeName;
				if(newBindings != null)
				{
					for(TypeBinding binding: newBindings)
					{
						if(binding.getName().equals(displayName))
						{
							if((flags & FLAG_PLAIN) != 0)
							{
								displayName = displayName + "" + binding.getKey();
							}
							else
							{
								displayName = binding.getKey();
							}
							break;
						}
					}
				}
				if(displayOut != null)
				{
					displayOut.append(displayName);
				}
				if(keyOut != null)
				{
					keyOut.append(typeName);
				}
				start = semicolon;
				break;
			case 'V':
				appendString(displayOut, keyOut, (lookupStrings[13]));
				break;
			case 'Z':
				appendString(displayOut, keyOut, (lookupStrings[9]));
				break;
			case '*':
				appendString(displayOut, keyOut, "");
				break;
			case '+':
			case '-':
				start++;
				appendString(displayOut, keyOut, sig.charAt(start-1) == '+' ? (lookupStrings[10]) : (lookupStrings[19]));
				return parseTypeSignature(sig, start, end, null, displayOut, keyOut, false, newBindings, flags);
		}
		if(displayOut != null)
		{
			for(int i = 0; i < arrayDepth; i++)
			{
				appendString(displayOut, keyOut, (lookupStrings[2]));
			}
		}
		if(arraySuffix != null)
		{
			appendString(displayOut, keyOut, "");
			appendString(displayOut, keyOut, arraySuffix);
		}
		return start + 1;
	}
	
	public static TypeArgumentsResult parseTypeArguments(String sig, int start)
	{
		if(sig.charAt(start) != (char) 0x3c)
		{
			return null;
		}

		int i = start;
		int depth = 1;
		for(i++; i < sig.length() && depth > 0; i++)
		{
			char c = sig.charAt(i);
			if(c == (char) 0x3c)
			{
				depth++;
			}
			else if(c == (char) 0x3e)
			{
				depth--;
			}
		}
		if(depth != 0)
		{
			return null;
		}
		ClassSignature typeSig = ClassSignature.parse(sig.substring(start, i) + "");
		if(typeSig == null)
		{
			return new TypeArgumentsResult(i, null);
		}
		return new TypeArgumentsResult(i, typeSig.resolve());
	}
	
	private static void appendChar(StringBuilder disp, StringBuilder key, char c)
	{
		if(disp != null)
		{
			disp.append(c);
		}
		if(key != null)
		{
			key.append(c);
		}
	}
	
	private static void appendString(StringBuilder disp, StringBuilder key, String s)
	{
		if(disp != null)
		{
			disp.append(s);
		}
		if(key != null)
		{
			key.append(s);
		}
	}
	
	private static String simpleName(String name)
	{
		int dot = name.lastIndexOf(46);
		if(dot >= 0)
		{
			return name.substring(dot + 1);
		}
		return name;
	}

	private static final String[] lookupStrings;
	// Unpacks the length-prefixed segments of two packed string tables.
	static {
		String[] strings = new String[24];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String packed = "";
		int length = packed.length();
		char segmentLength = '\u0002';
		int index = -1;
		while (length > 0) {
			index++;
			strings[count++] = decrypt(19, prepare(packed.substring(index, index + segmentLength)));
			if ((index += segmentLength) >= length) {
				break;
			}
			segmentLength = packed.charAt(index);
		}
		packed = "";
		length = packed.length();
		segmentLength = '\u0002';
		index = -1;
		while (length > 0) {
			index++;
			strings[count++] = decrypt(3, prepare(packed.substring(index, index + segmentLength)));
			if ((index += segmentLength) >= length) {
				break;
			}
			segmentLength = packed.charAt(index);
		}
		lookupStrings = strings;
	}

	private static char[] prepare(String s)
	{
		char[] data = s.toCharArray();
		if (data.length == 1) {
			data[0] ^= 0x67;
		}
		return data;
	}

	// XORs each char with the key and a mask that repeats every 7 chars.
	private static String decrypt(int key, char[] data)
	{
		for (int i = 0, length = data.length; i < length; ++i) {
			char ch = data[i];
			int mask;
			switch (i % 7) {
				case 0: mask = 0x71; break;
				case 1: mask = 0x63; break;
				case 2: mask = 0x79; break;
				case 3: mask = 0x65; break;
				case 4: mask = 0x4b; break;
				case 5: mask = 0x7b; break;
				default: mask = 0x67;
			}
			mask ^= key;
			ch ^= mask;
			data[i] = ch;
		}
		String s = String.valueOf(data);
		return s.intern();
	}
}
