/*
 * TypedEntry of code 'S' holding a String value with a caller-given mode.
 */
package unnamed;

class ExtendedStringEntry extends TypedEntry
{
	ExtendedStringEntry(String name, String tagName, String value, char kind, int mode, int index)
	{
		super('S', name, tagName, kind, mode, index, value);
	}
}
