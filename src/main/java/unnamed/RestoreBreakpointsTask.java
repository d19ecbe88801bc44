/*
 * Restores breakpoints for a file when accepts runs, by passing the stored filename, breakpoint
 * list, extra data and raw list to DebugSession.restoreBreakpoints. All arguments are captured at
 * construction and passed on as given, and accepts always returns true.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

class RestoreBreakpointsTask implements ContextFilter {
	final String filename;
	final BreakpointList breakpointList;
	final Object data;
	/**
	 * Raw List; no element type is checked in this class.
	 */
	final List breakpoints;
	final DebugSession controller;

	private static final String description;
	static {
		description = decode(7, "")
				.intern();
	}

	RestoreBreakpointsTask(DebugSession controller, String filename, BreakpointList breakpointList, Object data,
			List breakpoints) {
		this.controller = controller;
		this.filename = filename;
		this.breakpointList = breakpointList;
		this.data = data;
		this.breakpoints = breakpoints;
	}

	@Override
	public boolean accepts(DebugContext context) {
		DebugSession.restoreBreakpoints(this.controller, this.filename, this.breakpointList, this.data,
				this.breakpoints);
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Decodes by XORing each character with seed ^ key, where the key follows the index modulo 7;
	 * a one-character input gets one extra XOR first.
	 */
	private static String decode(int seed, String enc) {
		char[] array = enc.toCharArray();
		if (array.length == 1) {
			array[0] = (char) (array[0] ^ 51);
		}

		int i = 0;
		int length = array.length;
		int key;

		while (length > i) {
			char c = array[i];
			switch (i % 7) {
			case 0:
				key = 82;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 64;
				break;
			case 4:
				key = 51;
				break;
			case 5:
				key = 41;
				break;
			default:
				key = 51;
			}

			array[i] = (char) (c ^ (seed ^ key));
			i++;
		}

		return new String(array).intern();
	}
}
