/*
 * Refreshes the debug session's state when run as a context-filter task; accepts calls
 * refreshDebugState every time and always returns true.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class RefreshTask implements ContextFilter {
	final DebugSession controller;

	private static final String description;
	static {
		description = decode(2, "")
				.intern();
	}

	RefreshTask(DebugSession controller) {
		this.controller = controller;
	}

	@Override
	public boolean accepts(DebugContext context) {
		this.controller.refreshDebugState();
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * XORs each character with seed ^ key, the key chosen by index modulo 7; a one-character input
	 * is XORed once more first.
	 */
	private static String decode(int seed, String enc) {
		char[] array = enc.toCharArray();
		if (array.length == 1) {
			array[0] = (char) (array[0] ^ 57);
		}

		int i = 0;
		int length = array.length;
		int key;

		while (length > i) {
			char c = array[i];
			switch (i % 7) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 21;
				break;
			case 4:
				key = 84;
				break;
			case 5:
				key = 127;
				break;
			default:
				key = 57;
			}

			array[i] = (char) (c ^ (seed ^ key));
			i++;
		}

		return new String(array).intern();
	}
}
