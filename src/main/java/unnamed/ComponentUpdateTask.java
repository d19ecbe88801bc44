/*
 * Captures the arguments for one component update and replays them through
 * DebugSession.updateComponent when accepts is called. The DebugContext argument is never read,
 * and accepts returns true after forwarding all seven stored values in their constructor order.
 */
package unnamed;

import java.awt.Component;

import solsavo.viewer.jgrdi.DebugContext;

class ComponentUpdateTask implements ContextFilter
	{
	private String name;
	private Object value;
	private Component component;
	private int x;
	private int y;
	private int flags;
	private Object extra;
	final DebugSession controller;

	ComponentUpdateTask(DebugSession controller, String name, Object value,
			Component component, int x, int y,
			int flags, Object extra)
		{
		this.controller = controller;
		this.name = name;
		this.value = value;
		this.component = component;
		this.x = x;
		this.y = y;
		this.flags = flags;
		this.extra = extra;
		} 

	@Override
	public boolean accepts(DebugContext context)
		{
		controller.updateComponent(name, value, component, x, 
				y, flags, extra);
		return true;
		}
	
	}
