package unnamed;

import com.sun.jdi.Locatable;

public class LocatableMatcher
{
	
	static boolean matchesPrefix(Locatable loc)
	{
		return loc != null && !lookupStrings[1].isEmpty() && JdiUtil.keyOf(loc).startsWith((lookupStrings[1]));
	}
	
	static boolean matchesExact(Locatable loc)
	{
		return loc != null && JdiUtil.keyOf(loc).equals((lookupStrings[0]));
	}

	private static final String[] lookupStrings;
	// Unpacks the length-prefixed segments of the packed string table.
	static {
		String[] strings = new String[2];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String packed = "";
		int length = packed.length();
		char segmentLength = '\u000f';
		int index = -1;
		while (length > 0) {
			index++;
			strings[count++] = decrypt(60, prepare(packed.substring(index, index + segmentLength)));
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
			data[0] ^= 0x78;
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
				case 0: mask = 0x44; break;
				case 1: mask = 0x20; break;
				case 2: mask = 0x7e; break;
				case 3: mask = 0x19; break;
				case 4: mask = 0x23; break;
				case 5: mask = 0x6c; break;
				default: mask = 0x78;
			}
			mask ^= key;
			ch ^= mask;
			data[i] = ch;
		}
		String s = String.valueOf(data);
		return s.intern();
	}
}
