/*
 * Wraps a string as a key whose equals and hashCode ignore letter case, and caches the hash.
 */
package unnamed;

class CaseInsensitiveKey
{
	private String text;

	private int hash;

	CaseInsensitiveKey(String text)
	{
		this.text = text;
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof CaseInsensitiveKey))
			return false;
		return text.equalsIgnoreCase(((CaseInsensitiveKey) other).text);
	}

	@Override
	public int hashCode()
	{
		int h = hash;
		// Zero marks the hash as not yet computed.
		if (h == 0)
		{
			for (int i = 0; i < text.length(); i++)
			h = 31 * h + Character.toLowerCase(text.charAt(i));
			hash = h;
		}
		return h;
	}
}
