/*
 * Holds a pending refresh of a VariableNode and its copy, and forwards all five stored values to
 * session.refreshNode once accepts runs. accepts ignores its context and returns true in every
 * case, whatever refreshNode did.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class NodeRefreshTask implements ContextFilter {
	final VariableNode node;
	final VariableNode nodeCopy;
	final TreeChangeListener notifier;
	final boolean childrenOnly;
	final boolean reset;
	final DebugSession session;

	NodeRefreshTask(DebugSession session, VariableNode node, VariableNode nodeCopy,
			TreeChangeListener updater, boolean childrenOnly, boolean reset) {
		this.session = session;
		this.node = node;
		this.nodeCopy = nodeCopy;
		// The constructor parameter is named updater but is stored in notifier and forwarded from
		// there.
		this.notifier = updater;
		this.childrenOnly = childrenOnly;
		this.reset = reset;
	}

	@Override
	public boolean accepts(DebugContext context) {
		session.refreshNode(node, nodeCopy, notifier, childrenOnly, reset);
		return true;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * toString returns this label, which is built once per class load by decode with key 79.
	 */
	static private final String label = decode(79, toChars(""));

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// A one-character input is XORed with 0x6a before decode; input of any other length
			// passes through unchanged.
			chars[0] ^= 0x6a;
		}
		return chars;
	}

	// XORs each character with the key and a mask cycling over seven values.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 31;
					break;
				case 4:
					mask = 11;
					break;
				case 5:
					mask = 22;
					break;
				default:
					mask = 106;
					break;
			}
			// The mask index repeats every seven characters, and interning the result lets equal
			// labels share one String.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
