// Stand-in for the native helper library's trash support (package nativ, JNI code that cannot be had):
// moves files to the trash through java.awt.Desktop where the platform supports it; elsewhere it reports
// itself unsupported, so callers delete the files themselves.
package nativ;

import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.util.List;

public final class NativeFiles {
	private NativeFiles() {
	}

	/** True when files can be moved to the trash here. */
	public static boolean isSupported() {
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MOVE_TO_TRASH);
	}

	/** Moves the files at the given paths to the trash; a file that cannot be moved stays where it is. */
	public static void handleFiles(List<String> paths, Window owner) {
		if (!isSupported()) {
			return;
		}
		Desktop desktop = Desktop.getDesktop();
		for (String path : paths) {
			desktop.moveToTrash(new File(path));
		}
	}
}
