package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies files and makes directories. */
public final class FileCopier {
	private FileCopier() {
	}

	/** Makes the directory and its missing parents; true when it exists afterwards. */
	public static boolean mkdirs(File dir) {
		return dir.mkdirs() || dir.isDirectory();
	}

	/**
	 * Copies a file, with its time stamp, replacing the target only when {@code overwrite} is set.
	 * @return null on success, else what went wrong
	 */
	public static String copy(File source, File target, boolean overwrite) {
		if (target.exists() && !overwrite) {
			return "File " + target.getAbsolutePath() + " exists already.";
		}
		try {
			if (overwrite) {
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
						StandardCopyOption.COPY_ATTRIBUTES);
			} else {
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
			}
			return null;
		} catch (IOException e) {
			return "Could not copy " + source.getAbsolutePath() + " to " + target.getAbsolutePath() + ": " + e;
		}
	}
}
