/*
 * Bridges selection events to the application core: a tree change selects the event's item, and
 * auto-update follows the current layout's settings.
 */
package unnamed;

class AutoUpdateHandler implements SelectionListener2
{
	final private AppCore appCore;
	
	AutoUpdateHandler(AppCore appCore)
	{
		this.appCore = appCore;
	}
	
	@Override
	public boolean isAutoUpdate()
	{
		LabelLayout s = appCore.currentLayout;
		// With no current layout, auto-update is reported as off.
		if (s == null) return false;
		return LabelLayout.getData(s).settings.getAutoUpdate();
	}
	
	@Override
	public void onChange(TreeEvent t)
	{
		appCore.select(t.getItem());
	}
}
