/*
 * Config entry of code 's' holding a String value with a caller-given mode.
 */
package unnamed;

class StringEntry extends ConfigEntry2
{
	StringEntry(String name, String tagName, String value, char kind, int mode, int index)
	{
		super('s', name, tagName, kind, mode, index, value);
	}
}
