/*
 * Pairs a type variable name with the key that SignatureParser shows in its place. The display
 * name adds the super name after a space when it isn't empty.
 */
package unnamed;

public class TypeBinding implements DisplayItem {

	private String name; 

	private String key; 

	private String superName;
	
	public TypeBinding(String name, String key, String superName)
	{
		this.name = name;
		this.key = key;
		this.superName = superName;
	}
	
	@Override
	public String getDisplayName()
	{
		return name + (superName.equals("") ? "" : " " + superName);
	}

	public String getName()
	{
		return name;
	}
	public String getKey()
	{
		return key;
	}

	@Override
	public String toString() {
		return name + (char) 0x3a + key;
	}
}
