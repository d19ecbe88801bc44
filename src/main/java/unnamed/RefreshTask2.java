/*
 * Wraps a full refresh of a DebugSession as a ContextFilter: accepts calls refreshAll and returns
 * true without looking at the context. toString returns a fixed description that decode builds
 * once at class load.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class RefreshTask2 implements ContextFilter {
	final DebugSession controller;

	RefreshTask2(DebugSession controller) {
		this.controller = controller;
	}

	@Override
	public boolean accepts(DebugContext context) {
		controller.refreshAll();
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Built with key 105; a one-character input is first XORed with 0x17 in toChars.
	 */
	static private final String description = decode(105, toChars(""));

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x17;
		}
		return chars;
	}

	// XORs each character with the key and a mask cycling over seven values.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 28;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 23;
					break;
			}
			// Characters whose indexes differ by a multiple of seven get the same XOR value, key ^
			// mask.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
