package unnamed;

/**
 * A character typed while a console waited for the answer to a commit; it
 * is typed again once the console takes input.
 */
class TypedCharAction implements Runnable {
	final NavigationKeyHandler handler;
	final char c;

	TypedCharAction(NavigationKeyHandler handler, char c) {
		this.handler = handler;
		this.c = c;
	}

	@Override
	public void run() {
		handler.typeChar(c, false);
	}
}
