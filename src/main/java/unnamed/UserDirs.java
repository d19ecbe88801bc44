package unnamed;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/** The user's own directories. */
public final class UserDirs {
	private UserDirs() {
	}

	/** The directory where the user keeps documents: where file choosers start by default. */
	public static File getDefaultDirectory() {
		return FileSystemView.getFileSystemView().getDefaultDirectory();
	}
}
