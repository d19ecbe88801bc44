package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file filter that takes directories and the files whose names end in one ending. */
public class ExtensionFilter extends FileFilter {
	private final String extension;
	private final String description;

	/**
	 * @param extension the ending, with its dot (an empty one takes no file)
	 */
	public ExtensionFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public String getExtension() {
		return extension;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || !extension.isEmpty() && StringUtils.endsWithIgnoreCase(f.getName(), extension);
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return description;
	}
}
