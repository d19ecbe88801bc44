/*
 * Maps four names, compared without regard to case, to replacement names, and holds four labels.
 * All of these come from one string table that the static initializer decodes when the class
 * loads. normalizeName checks its input against four table entries in a fixed order and returns
 * the paired entry for the first match. If none match, it returns the input unchanged.
 */
package unnamed;

public class DisplayNames {

	/**
	 * These four labels are set in the static block from fixed table entries, only after the table
	 * field itself has been assigned.
	 */
	private static final String primaryLabel;
	private static final String secondaryLabel;
	private static final String tertiaryLabel;
	private static final String quaternaryLabel;
	
	public static String normalizeName(final String name) {
		// name must be non-null, because equalsIgnoreCase on a null receiver throws
		// NullPointerException; the first matching test wins.
		if (name.equalsIgnoreCase(strings[5])) {
			return strings[10];
		}
		else if (name.equalsIgnoreCase(strings[2])) {
			return strings[7];
		}
		else if (name.equalsIgnoreCase(strings[9])) {
			return strings[8];
		}
		else if (name.equalsIgnoreCase(strings[4])) {
			return strings[6];
		}
		
		return name;
	}
	
	private static final String[] strings;

	/**
	 * Only a one-char input gets its char flipped with the last mask value; longer input comes
	 * back as a fresh array that decodeString overwrites in place.
	 */
	private static char[] xorChars(final String str) {
		final char[] chars = str.toCharArray();
		
		if (chars.length == 1) {
			chars[0] ^= 111;
		}
		
		return chars;
	}
	
	/**
	 * Each char is XORed with key and a mask that cycles through seven values by position, so char
	 * 8 reuses the mask of char 1 (8 % 7 == 1). Interning makes equal results share one instance.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 119;
					break;
					
				case 1:
					mask = 90;
					break;
					
				case 2:
					mask = 76;
					break;
					
				case 3:
					mask = 30;
					break;
					
				case 4:
					mask = 80;
					break;
					
				case 5:
					mask = 72;
					break;
					
				default:
					mask = 111;
					break;
			}
			
			chars[i] ^= key ^ mask;
		}
	
		return new String(chars).intern();
	}
	
	// Decodes the string table from two length-prefixed encoded blocks
	static {
		String[] table = new String[12];
		java.util.Arrays.fill(table, "");
		int curIdx = 0;
		String str = "";
		int strLen = str.length();
		char partLen = '3';
		int pos = -1;

		// curIdx grows by one per decoded part, so the two blocks together must hold at most 12
		// parts; any entry never written keeps the fill value from Arrays.fill.
		outer:
		while (strLen > 0) {
			int xorKey = 91;
			pos++;
			String part = str.substring(pos, pos + partLen);
			boolean secondBlock = false;

			while (true) {
				String decoded = decodeString(xorKey, xorChars(part));

				if (secondBlock) {
					table[curIdx++] = decoded;
					if ((pos += partLen) < strLen) {
						partLen = str.charAt(pos);
					}
					else {
						break outer;
					}
				}
				else {
					table[curIdx++] = decoded;
					if ((pos += partLen) < strLen) {
						partLen = str.charAt(pos);
						continue outer;
					}

					str = "";
					strLen = str.length();
					partLen = 'n';
					pos = -1;
				}

				xorKey = 123;
				pos++;
				part = str.substring(pos, pos + partLen);
				secondBlock = true;
			}
		}
		strings = table;
		quaternaryLabel = strings[1];
		secondaryLabel = strings[11];
		primaryLabel = strings[3];
		tertiaryLabel = strings[0];
	}
	
}
