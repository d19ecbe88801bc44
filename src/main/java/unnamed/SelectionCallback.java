/*
 * Callback for text chosen in an ArrayDialog, with an enabled flag.
 */
package unnamed;

public interface SelectionCallback
{
	void onSelect(final ArrayDialog arrayDialog, final String text);
	
	boolean isEnabled();
}
