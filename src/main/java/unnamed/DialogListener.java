package unnamed;

/** Told by the debugger panel when its session runs on or ends, so that a dialog bound to it can follow. */
public interface DialogListener
{
	/** The session runs again: values shown may be stale. */
	void reset();

	/** The session ended: the dialog closes. */
	void close();
}
