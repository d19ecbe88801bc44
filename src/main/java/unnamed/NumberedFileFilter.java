/*
 * A filename filter whose prefix is built once, when the class loads. Instances come only through
 * the package constructor that takes an InitToken, because the no-argument constructor is private
 * and that constructor only delegates to it.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class NumberedFileFilter implements FilenameFilter
{
	private static final String prefix;
	
	private NumberedFileFilter()
	{
		super();
	}
	
	// Accepts names that start with the prefix and continue with digits only
	@Override
	public boolean accept(final File file, final String s)
	{
		// Names shorter than 4 chars are rejected before the digit loop, so at least the char at
		// index 3 is always checked.
		if (!s.startsWith(NumberedFileFilter.prefix) || s.length() < 4)
		{
			return false;
		}
		// Every char from index 3 to the end must be 0 to 9; the directory argument is ignored.
		for (int i = 3; i < s.length(); ++i)
		{
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
			{
				return false;
			}
		}
		return true;
	}
	
	NumberedFileFilter(final InitToken initToken)
	{
		this();
	}
	
	static
	{
		prefix = decodeString(50, prepareKey(""));
	}
	
	private static char[] prepareKey(final String s)
	{
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1)
		{
			charArray[0] ^= 'i';
		}
		return charArray;
	}
	
	/**
	 * Each char is XORed with key ^ a mask chosen by i % 7; the passed array is overwritten, and
	 * the result is interned.
	 */
	private static String decodeString(final int key, final char[] chars)
	{
		final int length = chars.length;
		for (int i = 0; i < length; ++i)
		{
			final char c = chars[i];
			int mask = 0;
			switch (i % 7)
			{
				case 0:
				{
					mask = 29;
					break;
				}
				case 1:
				{
					mask = 80;
					break;
				}
				case 2:
				{
					mask = 34;
					break;
				}
				case 3:
				{
					mask = 6;
					break;
				}
				case 4:
				{
					mask = 116;
					break;
				}
				case 5:
				{
					mask = 126;
					break;
				}
				default:
				{
					mask = 105;
					break;
				}
			}
			chars[i] = (char)(c ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
