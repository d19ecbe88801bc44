/*
 * Carries one object, fixed at construction, to a ViewListener's three callbacks.
 */
package unnamed;

public class ViewEvent
{
	private final Object data;

	public ViewEvent(Object data)
	{
		this.data = data;
	}

	public Object getData()
	{
		return data;
	}
}
