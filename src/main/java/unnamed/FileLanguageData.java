/*
 * Ties a file to the languages recorded for its absolute path and answers lookups by name. Each
 * integer language id from NameDialog becomes a NamedLanguage through ColorUtils2.
 */
package unnamed;

import java.io.File;
import java.util.List;

import solsavo.FileData;
import solsavo.Language;

public class FileLanguageData implements FileData
{
	private File file;
	private Language[] languages;
	
	public FileLanguageData(final File file)
	{
		this.file = file;
		final List languageIds = NameDialog.getFileLanguages(this.file.getAbsolutePath());
		this.languages = new Language[languageIds.size()];
		for (int i = 0; i < languageIds.size(); ++i)
		{
			this.languages[i] = new NamedLanguage(ColorUtils2.getLanguageName((Integer) languageIds.get(i)));
		}
	}
	
	@Override
	public File getFile()
	{
		return this.file;
	}
	
	@Override
	public Language[] getLanguages()
	{
		// Hands out a copy, so callers cannot replace entries in the stored array.
		return this.languages.clone();
	}
	
	@Override
	public boolean hasLanguage(final String s)
	{
		// A linear scan by exact name, which returns false when no languages were found.
		final Language[] languages = this.languages;
		for (int length = languages.length, i = 0; i < length; ++i)
		{
			if (languages[i].getName().equals(s))
			{
				return true;
			}
		}
		return false;
	}
}
