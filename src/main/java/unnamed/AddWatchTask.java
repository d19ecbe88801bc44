/*
 * Wraps adding a named watch as a context-filter task. When accepts runs, it builds an
 * ObjectValueNode from the stored expression and hands it to DebugSession.addWatchEntry, unless
 * the session already has a watch by that name; toString returns a description decoded once when
 * the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AddWatchTask implements ContextFilter {
	final String name;
	final ExpressionNode expressionNode;
	final DebugSession controller;

	private static final String description;
	static {
		description = decode(4, "")
				.intern();
	}

	AddWatchTask(DebugSession controller, String name, ExpressionNode expressionNode) {
		this.controller = controller;
		this.name = name;
		this.expressionNode = expressionNode;
	}

	@Override
	public boolean accepts(DebugContext context) {
		// An existing watch with this name is left alone, so repeated runs with one name add at
		// most one entry; true is returned either way.
		if (!this.controller.hasWatch(this.name)) {
			ObjectValueNode watch = new ObjectValueNode(this.controller, this.expressionNode, this.name);
			DebugSession.addWatchEntry(this.controller, watch, this.name);
		}

		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Each character is XORed with seed ^ key, where the key cycles through seven values by index
	 * modulo 7; a one-character input gets one extra XOR first.
	 */
	private static String decode(int seed, String enc) {
		char[] array = enc.toCharArray();
		if (array.length == 1) {
			array[0] = (char) (array[0] ^ 61);
		}

		int i = 0;
		int length = array.length;
		int key;

		while (length > i) {
			char c = array[i];
			switch (i % 7) {
			case 0:
				key = 72;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 38;
				break;
			case 4:
				key = 18;
				break;
			case 5:
				key = 47;
				break;
			default:
				key = 61;
			}

			array[i] = (char) (c ^ (seed ^ key));
			i++;
		}

		return new String(array).intern();
	}
}
