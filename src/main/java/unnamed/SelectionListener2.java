/*
 * A receiver of tree events that also reports its auto-update flag.
 */
package unnamed;

interface SelectionListener2
{
	boolean isAutoUpdate();

	void onChange(TreeEvent t);
}
