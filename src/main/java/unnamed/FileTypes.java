package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/** What the platform's file system view tells about files: drives, roots, hidden files, display names. */
public final class FileTypes {
	private FileTypes() {
	}

	private static FileSystemView view() {
		return FileSystemView.getFileSystemView();
	}

	public static boolean isFloppyDrive(File file) {
		return view().isFloppyDrive(file);
	}

	public static boolean isComputerNode(File file) {
		return view().isComputerNode(file);
	}

	public static boolean isDrive(File file) {
		return view().isDrive(file);
	}

	public static boolean isHiddenFile(File file) {
		return view().isHiddenFile(file);
	}

	public static String getDisplayName(File file) {
		return view().getSystemDisplayName(file);
	}

	public static File getParentDirectory(File file) {
		return view().getParentDirectory(file);
	}

	public static File[] getRoots() {
		return view().getRoots();
	}

	/** The platform's file object for the file; null if a directory was asked for and it is none. */
	public static File createFile(File file, boolean directory) {
		File f = view().createFileObject(file.getPath());
		return directory && !Boolean.TRUE.equals(view().isTraversable(f)) ? null : f;
	}

	/** The places the platform offers first in its file choosers, or null if it names none. */
	public static List<File> getRecentFiles() {
		File[] files = view().getChooserComboBoxFiles();
		return files == null || files.length == 0 ? null : new ArrayList<>(Arrays.asList(files));
	}

	/**
	 * Adds the files in the directory to the list, leaving out hidden ones when {@code hideHidden} is set.
	 * @return false if the directory cannot be listed
	 */
	public static boolean collectChildren(File dir, boolean hideHidden, List<? super File> list) {
		if (!Boolean.TRUE.equals(view().isTraversable(dir))) {
			return false;
		}
		list.addAll(Arrays.asList(view().getFiles(dir, hideHidden)));
		return true;
	}

	/** The kinds of file the debugger runs: Java sources and classes. */
	private static final String[] DEBUGGABLE = { ".java", ".class" };

	/** @return the name without the extension of a file the debugger runs, or null for another file */
	public static String getBaseName(String name) {
		for (String extension : DEBUGGABLE)
			if (name.endsWith(extension) && name.length() > extension.length())
				return name.substring(0, name.length() - extension.length());
		return null;
	}

	/** @return the extensions of the files the debugger runs, for a message */
	public static String getSupportedExtensions() {
		return String.join(", ", DEBUGGABLE);
	}
}
