package unnamed;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/** The kind of a file as the platform names it (its type description). */
public final class FileKinds {
	private FileKinds() {
	}

	/** The platform's type description of the file, or "" when it gives none. */
	public static String kindOf(File file) {
		String kind = FileSystemView.getFileSystemView().getSystemTypeDescription(file);
		return kind == null ? "" : kind;
	}
}
