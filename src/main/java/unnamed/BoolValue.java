/*
 * Wraps one boolean with value-based equality and a "1"/"0" text form.
 */
package unnamed;

class BoolValue
{
	protected boolean value;

	BoolValue(boolean value)
	{
		this.value = value;
	}

	BoolValue(char c)
	{
		// Any character except '0' counts as true, so 'x' gives true.
		this.value = c != '0';
	}

	public boolean getValue()
	{
		return value;
	}

	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof BoolValue) && ((BoolValue) obj).value == value;
	}

	@Override
	public int hashCode()
	{
		return value ? 0 : 1;
	}

	@Override
	public String toString()
	{
		return value ? "1" : "0";
	}
}
