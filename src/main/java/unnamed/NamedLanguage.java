/*
 * A minimal Language implementation that only carries the name given at construction.
 */
package unnamed;

import solsavo.Language;

class NamedLanguage implements Language
{
	private String name;
	
	NamedLanguage(final String name)
	{
		this.name = name;
	}
	
	@Override
	public String getName()
	{
		return this.name;
	}
}
