/*
 * Stores a watch change for a DebugItem and applies it through the static DebugSession.setWatch
 * once accepts runs. The three flags are passed on unchanged in their constructor order, the
 * context is not read, and accepts returns true in every case. toString gives a fixed description
 * computed at class load.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class WatchToggleTask implements ContextFilter {
	final DebugItem value;
	final boolean on;
	final boolean all;
	final boolean modification;
	final DebugSession controller;

	WatchToggleTask(DebugSession controller, DebugItem value, boolean on,
			boolean all, boolean modification) {
		this.controller = controller;
		this.value = value;
		this.on = on;
		this.all = all;
		this.modification = modification;
	}

	@Override
	public boolean accepts(DebugContext context) {
		DebugSession.setWatch(controller, value, on, all, modification);
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Decoded with key 85; a one-character input is first XORed with 0x2e.
	 */
	static private final String description = decode(85, toChars(""));

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2e;
		}
		return chars;
	}

	// XORs each character with the key and a mask cycling over seven values.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 40;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 62;
					break;
				default:
					mask = 46;
					break;
			}
			// Indexes that share the same i % 7 receive the same XOR value key ^ mask, and the
			// interned result is shared.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
