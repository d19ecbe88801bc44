/*
 * Holds a scan's buffer, position, text and done flag behind static accessors. Each setter returns
 * the value it stores, so a call can sit inside an expression. Defaults are null, 0, null and
 * false, and the ScanAccess argument is unused.
 */
package unnamed;

class ScanState {

	static boolean isDone(ScanState state) { return state.done; }
	
	private ScanState() {
		
	}
	
	ScanState(ScanAccess access) {
		this();
	}

	private char[] buffer;
	
	static char[] setBuffer(ScanState state, char[] value) {
		return state.buffer = value;
	}
	
	static char[] getBuffer(ScanState state) {
		return state.buffer;
	}
	
	private int position;

	static int setPosition(ScanState state, int value) {
		return state.position = value;
	}
	
	private String text;

	static String setText(ScanState state, String value) {
		return state.text = value;
	}
	
	private boolean done;
	
	static boolean setDone(ScanState state, boolean value) {
		return state.done = value;
	}

	static int getPosition(ScanState state) {
		return state.position;
	}

	static String getText(ScanState state) {
		return state.text;
	}
}
