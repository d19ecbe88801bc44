/*
 * Config entry of code 'b' whose value is a BoolValue, with mode fixed at 0.
 */
package unnamed;

class BooleanEntry extends ConfigEntry2
{
	BooleanEntry(String name, String tag, boolean value, char kind, int index)
	{
		super('b', name, tag, kind, 0, index, new BoolValue(value));
	}
}
