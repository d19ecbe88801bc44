/*
 * Queues a line breakpoint change for a file and applies it through the static
 * DebugSession.setLineBreakpoint when accepts runs. The context is not consulted, and accepts
 * returns true unconditionally.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class FileLineTask implements ContextFilter {
	final String filename;
	final int line;
	final boolean newState;
	final DebugSession controller;

	FileLineTask(DebugSession controller, String filename, int line,
			boolean newState) {
		this.controller = controller;
		this.filename = filename;
		this.line = line;
		// newState is passed to setLineBreakpoint unchanged; this class does not interpret it.
		this.newState = newState;
	}

	@Override
	public boolean accepts(DebugContext context) {
		DebugSession.setLineBreakpoint(controller, filename, line, newState);
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * toString returns this value, which is fixed at class initialization with key 109.
	 */
	static private final String description = decode(109, toChars(""));

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// Only a one-character input is pre-XORed with 0x64; decode then XORs position i with
			// 109 ^ mask, where the mask is chosen by i % 7.
			chars[0] ^= 0x64;
		}
		return chars;
	}

	// XORs each character with the key and a mask cycling over seven values.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 18;
					break;
				case 5:
					mask = 36;
					break;
				default:
					mask = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
