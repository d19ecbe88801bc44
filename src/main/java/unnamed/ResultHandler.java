package unnamed;

/** Receives the end of a task run for a dialog: an error message, or null on success. */
@FunctionalInterface
public interface ResultHandler
{
	void onResult(String error);
}
