/*
 * Config entry of code 'd' holding a double, boxed to Double as its value.
 */
package unnamed;

class DoubleEntry extends ConfigEntry2
{
	DoubleEntry(String name, String tag, double value, char kind, int mode, int index)
	{
		super('d', name, tag, kind, mode, index, value);
	}
}
