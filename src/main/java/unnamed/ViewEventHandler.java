/*
 * Forwards view events to the application core. An update feeds the current layout its current
 * value and then the event's data, a finish updates the layout and the display, and a refresh
 * refreshes the view.
 */
package unnamed;

class ViewEventHandler implements ViewListener
{
	final private AppCore appCore;
	
	ViewEventHandler(AppCore appCore)
	{
		this.appCore = appCore;
	}
	
	@Override
	public void onUpdate(ViewEvent event)
	{
		LabelLayout s = appCore.currentLayout;
		if (s == null) return;
		LabelLayout.update(s, s.getCurrent().getValue());
		LabelLayout.update(s, event.getData());
	}
	
	@Override
	public void onFinish(ViewEvent event)
	{
		appCore.updateLayout();
		appCore.updateDisplay();
	}
	
	@Override
	public void onRefresh(ViewEvent event)
	{
		appCore.refreshView();
	}
}
