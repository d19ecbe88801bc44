/*
 * Callback with begin and end notices around handle calls that each carry an int and two strings.
 */
package unnamed;

public interface ProgressCallback
{

	public abstract void begin();

	public abstract void handle(int value, String first, String second);

	public abstract void end();
}
