/*
 * Base record for a named, tagged setting that holds a type code, kind, mode, index and value.
 * Subclasses that store themselves in XML override readValue and writeValue. The base versions
 * throw InternalError. A static table of message strings is built once, at class load, from
 * chunked XOR-transformed text.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ConfigEntry2
{
	public char code;
	public String name;
	public String tagName;
	public char kind;
	public int mode;
	public int index;
	public Object value;

	ConfigEntry2(char code, String name, String tagName, char kind, int mode, int index, Object value)
	{
		this.code = code;
		this.name = name;
		this.tagName = tagName;
		this.kind = kind;
		this.mode = mode;
		this.index = index;
		this.value = value;
	}

	/**
	 * Of the entries shown only ColorEntry overrides this, so calling it on a Boolean, Double,
	 * String or Typed entry throws InternalError.
	 */
	public Object readValue(Element parentElement)
	throws XmlException
	{
		throw new InternalError(strings[1]);
	}

	public void writeValue(Document document, Element parentElement, Object value)
	{
		throw new InternalError(strings[0]);
	}
	private static final String strings[];
	static { String s[] = new String[2];
	java.util.Arrays.fill(s, "");
	int i = 0;
	String s1 = ""; int j = s1.length(); int chunkLength = 22; int k = -1;
	// Each pass transforms one chunk and stores it in the next slot. It then reads the next
	// chunk's length from the character just after it.
	while (j > 0) {
	k++;
	String s2 = s1.substring(k, k + chunkLength);
	char chars[] = decodeChars(s2);
	String s3 = decodeString(90, chars);
	s[i++] = s3;
	if ((k += chunkLength) >= j)
		break;
	chunkLength = s1.charAt(k);
	}
	strings = s;}

	private static char[] decodeChars(String s)
	{
		char chars[] = s.toCharArray();
		// A one-char chunk gets an extra fixed XOR before the positional pass.
		if(chars.length == 1)
			chars[0] ^= 0x59;
		return chars;
	}

	private static String decodeString(int key, char chars[])
	{
		int length = chars.length;
		for(int k = 0; length > k; ++k)
		{
			// Each char is XORed with the key and with a mask that repeats every 7 positions.
			// Applying the same pass twice restores the input.
			chars[k] ^= key ^ (k % 7 == 0 ? 78 : k % 7 == 1 ? 37 : k % 7 == 2 ? 13 : k % 7 == 3 ? 16 : k % 7 == 4 ? 12 : k % 7 == 5 ? 92 : 89);
		}

		return new String(chars).intern();
	}
}
