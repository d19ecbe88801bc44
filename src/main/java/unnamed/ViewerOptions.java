package unnamed;

import java.awt.Component;

class ViewerOptions
	{
	public boolean enabled;
	
	public ResultHandler data;
	
	public Component owner;

	// The preferences argument is accepted but not stored.
	ViewerOptions(boolean enabled, String[] preferences, ResultHandler data, Component owner)
		{
		this.enabled = enabled;
		this.data = data;
		this.owner = owner;
		} 
	
	}
