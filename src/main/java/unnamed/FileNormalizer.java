package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.filechooser.FileSystemView;

/** Resolves shortcut files (links the platform's file system view knows) to what they point at. */
public final class FileNormalizer {
	private FileNormalizer() {
	}

	/** The path a shortcut file points at, or null if the file is no shortcut or its target is unknown. */
	public static String resolve(String path) {
		File file = new File(path);
		FileSystemView view = FileSystemView.getFileSystemView();
		try {
			if (view.isLink(file)) {
				File target = view.getLinkLocation(file);
				return target == null ? null : target.getAbsolutePath();
			}
		} catch (FileNotFoundException | RuntimeException e) {
			// an unreadable shortcut has no known target
		}
		return null;
	}

	/** The file a chosen file stands for: a shortcut's target, else the file in canonical form. */
	public static File normalize(File file) {
		String target = resolve(file.getAbsolutePath());
		return FileUtils.normalize(target == null ? file : new File(target));
	}
}
