/*
 * Starts evaluating an expression only when the debug session can run it. accepts needs a current
 * stack frame and no invocation blocker on that frame's thread; if either check fails, it returns
 * false without starting anything.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class EvaluateExpressionTask implements ContextFilter {
	final String expression;
	final boolean accessCheck;
	final EvaluationNotifier notifier;
	final DebugSession controller;

	private static final String description;
	static {
		description = decode(46, "")
				.intern();
	}

	EvaluateExpressionTask(DebugSession controller, String expression, boolean accessCheck,
			EvaluationNotifier notifier) {
		this.controller = controller;
		this.expression = expression;
		this.accessCheck = accessCheck;
		this.notifier = notifier;
	}

	@Override
	public boolean accepts(DebugContext context) {
		// No frame, or a non-null blocker for the frame's thread, yields false. Only when both
		// checks pass is startEvaluation called with the expression, access-check flag and
		// notifier, and true returned.
		StackFrameInfo frame = this.controller.getCurrentFrame();
		if (frame == null) {
			return false;
		} else if (this.controller.invocationBlocker(frame.getThread()) != null) {
			return false;
		} else {
			DebugSession.startEvaluation(this.controller, this.expression, this.accessCheck, this.notifier);
			return true;
		}
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Same per-character XOR scheme as the other tasks: seed ^ key, with the key picked by index
	 * modulo 7.
	 */
	private static String decode(int seed, String enc) {
		char[] array = enc.toCharArray();
		if (array.length == 1) {
			array[0] = (char) (array[0] ^ 81);
		}

		int i = 0;
		int length = array.length;
		int key;

		while (length > i) {
			char c = array[i];
			switch (i % 7) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 52;
				break;
			case 4:
				key = 91;
				break;
			case 5:
				key = 25;
				break;
			default:
				key = 81;
			}

			array[i] = (char) (c ^ (seed ^ key));
			i++;
		}

		return new String(array).intern();
	}
}
