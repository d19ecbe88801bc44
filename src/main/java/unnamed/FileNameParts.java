/*
 * Splits a path into name pieces once, in the constructor, while the language and the label are
 * filled in on first request and then cached. getDisplayName prefers a non-empty custom name and
 * otherwise uses the label, which is built from the parent directory and the language.
 */
package unnamed;

import java.io.File;

public class FileNameParts
{
	private String customName;
	private String absolutePath;
	private String fileName;
	private String pathWithoutExtension;
	private String baseName;
	private String parentDirectory;
	private String language;
	private String label;
	
	public FileNameParts(final String path, final String language, final String customName)
	{
		this.customName = customName;
		// An empty custom name counts as none, so getDisplayName falls back to the label.
		if (this.customName != null && this.customName.length() == 0)
		{
			this.customName = null;
		}
		// A null path leaves every path field as an empty string, which computeLanguage later
		// treats as having no file.
		if (path == null)
		{
			this.absolutePath = "";
			this.fileName = "";
			this.pathWithoutExtension = "";
			this.baseName = "";
			this.parentDirectory = "";
		}
		else
		{
			final File file = new File(path);
			this.parentDirectory = FileUtils.getParentPath(file);
			if (this.parentDirectory == null)
			{
				this.parentDirectory = "";
			}
			this.absolutePath = file.getAbsolutePath();
			this.fileName = file.getName();
			// Example: /a/b/report.txt gives the file name report.txt, the base name report and
			// the path without extension /a/b/report. A name with no dot keeps both values
			// unchanged.
			final int lastIndex = this.fileName.lastIndexOf('.');
			if (lastIndex == -1)
			{
				this.baseName = this.fileName;
				this.pathWithoutExtension = this.absolutePath;
			}
			else
			{
				this.baseName = this.fileName.substring(0, lastIndex);
				// The last dot of the full path is the same dot found in the name, because the
				// name is the final path segment.
				final int lastPathIndex = this.absolutePath.lastIndexOf('.');
				this.pathWithoutExtension = this.absolutePath.substring(0, lastPathIndex);
			}
		}
		this.language = language;
	}
	
	public String getFileName()
	{
		return this.fileName;
	}
	
	public String getAbsolutePath()
	{
		return this.absolutePath;
	}
	
	public String getParentDirectory()
	{
		return this.parentDirectory;
	}
	
	public String getBaseName()
	{
		return this.baseName;
	}
	
	public String getCustomName()
	{
		return this.customName;
	}
	
	public String getPathWithoutExtension()
	{
		return this.pathWithoutExtension;
	}
	
	public String computeLanguage()
	{
		if (this.language == null)
		{
			if ("".equals(this.absolutePath))
			{
				this.language = "";
			}
			else
			{
				// Read only when no language was passed to the constructor, and the result is
				// cached for later calls.
				this.language = EditorTab.readPackageName(new File(this.absolutePath));
			}
		}
		return this.language;
	}
	
	public String getLabel()
	{
		if (this.label == null)
		{
			final String computeLanguage = this.computeLanguage();
			// With no language, the label is just the parent directory; otherwise
			// RelativePaths.combine joins the two.
			if ("".equals(computeLanguage))
			{
				this.label = this.parentDirectory;
			}
			else
			{
				this.label = RelativePaths.combine(this.parentDirectory, computeLanguage);
			}
		}
		return this.label;
	}
	
	public String getDisplayName()
	{
		if (this.customName == null)
		{
			return this.getLabel();
		}
		return this.customName;
	}
}
