/*
 * Wraps a request to open a file as a context-filter task. accepts forwards the filename to
 * DebugSession.openFile and always returns true; toString returns the description decoded in the
 * static initializer.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class OpenFileTask implements ContextFilter {
	final String filename;
	final DebugSession controller;

	private static final String description;
	static {
		description = decode(61, "")
				.intern();
	}

	OpenFileTask(DebugSession controller, String filename) {
		this.controller = controller;
		this.filename = filename;
	}

	@Override
	public boolean accepts(DebugContext context) {
		DebugSession.openFile(this.controller, this.filename);
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * XOR decoding keyed by seed and the index modulo 7, with an extra XOR when the input is one
	 * character long.
	 */
	private static String decode(int seed, String enc) {
		char[] array = enc.toCharArray();
		if (array.length == 1) {
			array[0] = (char) (array[0] ^ 112);
		}

		int i = 0;
		int length = array.length;
		int key;

		while (length > i) {
			char c = array[i];
			switch (i % 7) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 105;
				break;
			case 4:
				key = 70;
				break;
			case 5:
				key = 120;
				break;
			default:
				key = 112;
			}

			array[i] = (char) (c ^ (seed ^ key));
			i++;
		}

		return new String(array).intern();
	}
}
