package unnamed;

/**
 * Holds an enabled flag, which is true by default.
 */
public class Flagged
{
	private boolean enabled = true;

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
