/*
 * Receives update, finish and refresh notices, each with a ViewEvent.
 */
package unnamed;

interface ViewListener
{
	void onUpdate(ViewEvent event);

	void onFinish(ViewEvent event);

	void onRefresh(ViewEvent event);
}
