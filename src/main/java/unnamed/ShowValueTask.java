/*
 * Shows an expression's value next to a component. accepts asks the session for the value text,
 * using the expression and the location component. When text comes back, it is displayed at that
 * component through DebugSession.showValueAt.
 */
package unnamed;

import java.awt.Component;

import solsavo.viewer.jgrdi.DebugContext;

class ShowValueTask implements ContextFilter {
	final String expression;
	final Component locationRef;
	final DebugSession controller;

	private static final String description;
	static {
		description = decode(94, "")
				.intern();
	}

	ShowValueTask(DebugSession controller, String expression, Component locationRef) {
		this.controller = controller;
		this.expression = expression;
		this.locationRef = locationRef;
	}

	@Override
	public boolean accepts(DebugContext context) {
		String text = this.controller.valueText(this.expression, this.locationRef);
		// A null text means nothing is shown, yet true is still returned.
		if (text != null) {
			DebugSession.showValueAt(this.locationRef, text);
		}

		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Per-character XOR with seed ^ key, the key cycling by index modulo 7; a one-character input
	 * is XORed once more first.
	 */
	private static String decode(int seed, String enc) {
		char[] array = enc.toCharArray();
		if (array.length == 1) {
			array[0] = (char) (array[0] ^ 43);
		}

		int i = 0;
		int length = array.length;
		int key;

		while (length > i) {
			char c = array[i];
			switch (i % 7) {
			case 0:
				key = 69;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 31;
				break;
			case 4:
				key = 16;
				break;
			case 5:
				key = 113;
				break;
			default:
				key = 43;
			}

			array[i] = (char) (c ^ (seed ^ key));
			i++;
		}

		return new String(array).intern();
	}
}
