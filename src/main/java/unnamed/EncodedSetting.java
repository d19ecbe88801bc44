/*
 * Row model for a setting string whose raw text can hold up to three NUL-separated fields. Each
 * field is exposed as a table column, alongside an enabled flag and an encoded text form. getText
 * encodes the fallback or the raw text through FileListPanel.cipher piece by piece. setRawValue
 * lets other code replace the raw text directly.
 */
package unnamed;

import java.io.File;

class EncodedSetting
	implements EnabledRow
{
	private static final String strings[];
	static { String s[] = new String[6];
	java.util.Arrays.fill(s, "");
	int i = 0;
	String s1 = ""; int j = s1.length(); int chunkLength = 2; int k = -1;
	int key = 85;
	boolean secondPart = false;
	// The strings are stored in two parts, each with its own key
	while (j > 0)
	{
		k++;
		String s2 = s1.substring(k, k + chunkLength);
		char chars[] = decodeChars(s2);
		s[i++] = decodeString(key, chars);
		if((k += chunkLength) < j)
		{
			chunkLength = s1.charAt(k);
			continue;
		}
		// Running out of text the second time ends the loop. The first time switches to the next
		// source, with a chunk length of 4 and key 66.
		if(secondPart)
			break;
		secondPart = true;
		s1 = ""; j = s1.length(); chunkLength = 4; k = -1;
		key = 66;
	}
	strings = s;}

	EncodedSetting(String setting, boolean persistent, String fallback)
	{
		// When the marker check passes, the row starts disabled and its first character is removed
		// from the stored text. Otherwise the text is kept whole.
		if(!"".isEmpty() && setting.startsWith(""))
		{
			enabled = false;
			raw = setting.substring(1);
		} else
		{
			enabled = true;
			raw = setting;
		}
		this.persistent = persistent;
		this.fallback = fallback;
	}

	public String getText()
	{
		// A non-null fallback takes priority over the raw text.
		String s = fallback != null ? fallback : raw;
		int index = s.indexOf('\0');
		String s1;
		// Only the first NUL splits the text: the part before it and everything after it are
		// encoded separately and rejoined with a NUL, so that separator is not passed to the
		// cipher.
		if(index >= 0)
			s1 = FileListPanel.cipher.encodeFilename(s.substring(0, index)) + '\0' + FileListPanel.cipher.encodeFilename(s.substring(index + 1));
		else
			s1 = FileListPanel.cipher.encodeFilename(s);
		// Disabled rows get a prefix in front of the encoded text.
		if(enabled)
			return s1;
		else
			return "" + s1;
	}

	@Override
	public String getColumnText(int i)
	{
		// Column 2 first checks the path in column 0. A missing path ending in a fixed suffix, or
		// an existing non-directory, returns a fixed label instead of the stored field.
		if(i == 2)
		{
			String s = getColumnText(0);
			File file = new File(s);
			if(!file.exists() && StringUtils.endsWithIgnoreCase(s, strings[4]) || file.exists() && !file.isDirectory())
				return strings[5];
		}
		int j;
		// Trace with raw "a\0b\0c": column 0 gives "a", column 1 gives "b", and column 2 (if the
		// file test fails) returns one of two fixed labels, chosen by whether "c" is empty. With
		// no NUL, only column 0 is non-empty.
		if((j = raw.indexOf('\0')) < 0)
			return i != 0 ? "" : raw;
		if(i == 0)
			return raw.substring(0, j);
		if((j = raw.indexOf('\0', j + 1)) < 0)
			return i != 1 ? strings[2] : raw.substring(raw.indexOf('\0') + 1);
		if(i == 1)
			return raw.substring(raw.indexOf('\0') + 1, j);
		else
			return raw.substring(j + 1).equals("") ? strings[0] : strings[3];
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isPersistent()
	{
		return persistent;
	}

	@Override
	public void setEnabled(boolean enable)
	{
		enabled = enable;
	}

	@Override
	public String toString()
	{
		int i;
		// Without a NUL the raw text is returned as is. With one, an empty remainder gives just
		// the first part; otherwise both parts are joined by a fixed separator.
		if((i = raw.indexOf('\0')) < 0)
			return raw;
		String s = raw.substring(0, i);
		String s1 = raw.substring(i + 1);
		if(s1.length() == 0)
			return s;
		else
			return s + strings[1] + s1;
	}

	/**
	 * Static setter that also returns the new value, so callers can assign and use it in one
	 * expression.
	 */
	static String setRawValue(EncodedSetting encodedsetting, String s)
	{
		return encodedsetting.raw = s;
	}

	private static char[] decodeChars(String s)
	{
		char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x53;
		return chars;
	}

	private static String decodeString(int key, char chars[])
	{
		int length = chars.length;
		for(int k = 0; length > k; ++k)
		{
			chars[k] ^= key ^ (k % 7 == 0 ? 49 : k % 7 == 1 ? 49 : k % 7 == 2 ? 50 : k % 7 == 3 ? 81 : k % 7 == 4 ? 6 : k % 7 == 5 ? 11 : 83);
		}

		return new String(chars).intern();
	}

	private boolean enabled;
	private String raw;
	private String fallback;
	private boolean persistent;

}
