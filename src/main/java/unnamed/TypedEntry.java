/*
 * Pass-through base for entries that supply their own type code, as the 'S' and 'B' entries do.
 */
package unnamed;

class TypedEntry extends ConfigEntry2
{
	TypedEntry(char c, String name, String tagName, char kind, int mode, int index, Object value)
	{
		super(c, name, tagName, kind, mode, index, value);
	}
}
