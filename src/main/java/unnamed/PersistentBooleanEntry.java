/*
 * TypedEntry of code 'B' wrapping its boolean in a BoolValue, with mode fixed at 0.
 */
package unnamed;

class PersistentBooleanEntry extends TypedEntry
{
	PersistentBooleanEntry(String name, String tagName, boolean value, char kind, int index)
	{
		super('B', name, tagName, kind, 0, index, new BoolValue(value));
	}
}
