/*
 * Defers evaluation of an expression against a DebugItem until accepts is called, then hands the
 * text result to a ResultListener. accepts returns false without evaluating or notifying when
 * there is no current frame or the frame's thread reports a blocker string, so the caller can tell
 * that the task did not run.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class ExpressionEvalTask implements ContextFilter {
	final DebugItem value;
	final String expression;
	final ResultListener notifier;
	final DebugSession controller;

	ExpressionEvalTask(DebugSession controller, DebugItem value,
			String expression, ResultListener notifier) {
		this.controller = controller;
		this.value = value;
		this.expression = expression;
		this.notifier = notifier;
	}

	@Override
	public boolean accepts(DebugContext context) {
		StackFrameInfo f = controller.getCurrentFrame();
		if (f == null)
			return false;
		String s = controller.invocationBlocker(f.getThread());
		// Nothing is evaluated while the thread reports a status.
		if (s != null)
			return false;

		String result = controller.evaluateExpression(value, expression);
		// The listener is notified only on the path that returns true, and it receives whatever
		// evaluateExpression returned.
		notifier.resultReady(result);
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Computed once when the class initializes; this is the string toString returns.
	 */
	static private final String description = decode(34, toChars(""));

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input gets this extra XOR with 5; inputs of any other length reach
		// decode unchanged.
		if (chars.length == 1) {
			chars[0] ^= 5;
		}
		return chars;
	}

	// XORs each character with the key and a mask cycling over seven values.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 36;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 46;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 5;
					break;
			}
			// Positions that share the same i % 7, such as 0, 7 and 14, are XORed with the same
			// value key ^ mask; interning the result lets equal strings share one instance.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
