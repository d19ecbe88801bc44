/*
 * Locates, creates and checks the program's storage folders: a root folder plus its log, cache and
 * data subfolders, and a user-chosen root with a working subfolder. checkDirectory runs the
 * resolution pass, which fills the static path fields and returns null on success or a problem
 * message on the first failure. setRootDirectory checks a new root chosen by the user and sets the
 * ready flag only when both it and its working folder accept a test file. reset clears either that
 * flag or the resolved paths. Every message, property name and folder name comes from the static
 * strings table.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import nativ.NativeException;
import nativ.NativeSystem;

public final class AppDirectories {

	/**
	 * Set by resolveDirectories and nulled by reset(false), as are logDir, dataDir and cacheDir.
	 */
	private static File rootDir;
	private static File dataDir;
	private static File cacheDir;
	/**
	 * Only setRootDirectory assigns selectedDir and workDir; reset leaves them as they are.
	 */
	private static File selectedDir;
	private static File workDir;
	/**
	 * Becomes true on the first reset(false) and is never set back to false here.
	 */
	private static boolean cleared;
	private static File logDir;
	/**
	 * True only after setRootDirectory found both the new root and its working folder writable;
	 * reset(true) clears it.
	 */
	private static boolean ready;

	private AppDirectories() {
		
	}

	/**
	 * Writes a small temp file into the folder; any IOException, from creating or from writing,
	 * counts as not writable.
	 */
	public static boolean isWritable(final File directory) {
		try {
			final File test = File.createTempFile(strings[16], null, directory);
			FileUtils.writeText(test, strings[46]);
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * A soft reset drops only the ready flag; a hard reset forgets the resolved paths and marks
	 * the state as cleared.
	 */
	public static void reset(final boolean soft) {
		if (soft) {
			ready = false;
		} else {
			cleared = true;
			rootDir = null;
			logDir = null;
			dataDir = null;
			cacheDir = null;
		}
	}

	public static File getSelectedDir() {
		return selectedDir;
	}
	
	public static File getWorkDir() {
		return workDir;
	}

	public static File getRootDir() {
		return rootDir;
	}

	public static File getCacheDir() {
		return cacheDir;
	}

	public static File getLogDir() {
		return logDir;
	}

	public static File getDataDir() {
		return dataDir;
	}
	
	public static boolean isCleared() {
		return cleared;
	}
	
	/**
	 * Each early rejection shows a warning and returns false: a relative path, the current root
	 * again, or a folder that is missing and cannot be created.
	 */
	public static boolean setRootDirectory(final String newRoot, final Component parent) {
		final File newRootDir = new File(newRoot);
		if (!newRootDir.isAbsolute()) {
			OptionDialog.showWarning(parent, strings[53] + newRoot + strings[12]);
			return false;
		} else if (newRootDir.equals(rootDir)) {
			OptionDialog.showWarning(parent, strings[17] + newRoot + strings[3]);
			return false;
		} else if (!newRootDir.exists() && !newRootDir.mkdir()) {
			OptionDialog.showWarning(parent, strings[28] + newRoot + strings[35]);
			return false;
		} else {
			final String problem = validateDirectory(newRootDir, strings[44], true, parent);
			if (problem != null) {
				return false;
			} else {
				// Both fields are set before the working folder is checked, so they keep the new
				// paths even when false is returned below.
				selectedDir = newRootDir;
				workDir = new File(selectedDir, strings[30]);
				
				if(!workDir.exists() && !workDir.mkdir()) {
					AppLog.warn(strings[48] + workDir + strings[49]);
				}
				
				if (validateDirectory(workDir, strings[24], true, parent) != null) {
					return false;
				} else {
					// A folder that cannot be written still returns true, but ready stays false.
					if (AppDirectories.isWritable(selectedDir)) {
						if (AppDirectories.isWritable(workDir)) {
							ready = true;
						}
					}
					return true;
				}
			}
		}
	}
	
	public static String checkDirectory(final String root) {
		// Passing true allows the single Windows retry; a null root means the default location.
		return resolveDirectories(root, true);
	}
	
	public static boolean isReady() {
		return ready;
	}
	
	private static String resolveDirectories(final String root, final boolean checkEnv) {
		// True when no root was given; this selects the default-location fallbacks below.
		final boolean exteral = (root == null);
		String baseDir = strings[0].isEmpty() ? null : System.getProperty(strings[0]);
		// Parent directory of a path reported by the native library
		String nativeDir = null;
		if (Platform.isJava5Plus()) {
			try {
				final String nativePath = NativeSystem.getPath(strings[50]);
				nativeDir = new File(nativePath).getParent();

				// A parent that matches baseDir adds no alternative, and one that does not exist
				// is unusable, so both are dropped.
				if (nativeDir != null && nativeDir.equals(baseDir)) {
					nativeDir = null;
				} else if (nativeDir != null && !new File(nativeDir).exists()) {
					nativeDir = null;
				}
			} catch (final NativeException e) {
				// no native path available, keep the default location
			}
		}

		// Determine which directory to store program data in
		if (root == null) {
			rootDir = new File(baseDir, strings[27]);
			// The native location is used only when the default root is missing and the
			// alternative already exists; baseDir then follows it, so the fallback below also
			// lands beside it.
			if (nativeDir != null && !rootDir.exists()) {
				final File outsideDir = new File(nativeDir, strings[19]);
				if (outsideDir.exists()) {
					rootDir = outsideDir;
					baseDir = nativeDir;
				}
			}
		} else {
			rootDir = new File(root);
			if (!rootDir.isAbsolute()) {
				return strings[15] + root + strings[8];
			} else {
				rootDir = FileUtils.normalize(rootDir);
			}
		}

		// If the root folder does not exist then try to create it
		if (!rootDir.exists()) {
			if (!rootDir.mkdir()) {
				// An explicit root or a Windows default only logs the failure; other platforms try
				// one more folder under baseDir.
				if (!exteral) {
					AppLog.warn(strings[43] + rootDir.getAbsolutePath() + strings[31]);
				} else if (Platform.isWindows()) {
					AppLog.warn(strings[45] + rootDir.getAbsolutePath() + strings[31]);
				} else {
					rootDir = new File(baseDir, strings[1]);
					if (!rootDir.exists() && !rootDir.mkdir()) {
						AppLog.warn(strings[43] + rootDir.getAbsolutePath() + strings[31]);
					}
				}
			}
		}

		// Verify the root folder
		final String problem = validateDirectory(rootDir, strings[6], false, null);
		if (problem != null) {
			// On Windows, retry once in a folder named by an environment variable
			if (exteral && checkEnv && Platform.isWindows()) {
				final String envDir = System.getenv(strings[54]);
				if (envDir != null) {
					// The retry passes a non-null root and checkEnv false, so the recursion runs
					// at most once.
					return resolveDirectories(envDir + File.separator + strings[19], false);
				}
			}
			return problem;
		}

		// Try to create the first subdirectory if it does not exist yet
		final File groupDir = new File(rootDir, strings[4]);
		if (!groupDir.exists()) {
			if (!groupDir.mkdir()) {
				AppLog.warn(strings[9] + groupDir.getAbsolutePath() + strings[31]);
			}
		}

		// Try to create its nested subdirectories
		if (groupDir.exists()) {
			final File firstNestedDir = new File(groupDir, strings[5]);
			if (!firstNestedDir.exists()) {
				if (!firstNestedDir.mkdir()) {
					AppLog.warn(strings[41] + firstNestedDir.getAbsolutePath() + strings[31]);
				}
			}
			final File secondNestedDir = new File(groupDir, strings[29]);
			if (!secondNestedDir.exists()) {
				if (!secondNestedDir.mkdir()) {
					AppLog.warn(strings[26] + secondNestedDir.getAbsolutePath() + strings[31]);
				}
			}
		}

		// Log, cache and data are each created and then checked in turn, and the first problem is
		// returned, so later fields can keep values from an earlier run.
		logDir = new File(rootDir, strings[10]);
		if (!logDir.exists()) {
			if (!logDir.mkdir()) {
				AppLog.warn(strings[47] + logDir.getAbsolutePath() + strings[31]);
			}
		}

		final String logProblem = validateDirectory(logDir, strings[52], false, null);
		if (logProblem != null) {
			return logProblem;
		}

		cacheDir = new File(rootDir, strings[22]);
		if (!cacheDir.exists()) {
			if (!cacheDir.mkdir()) {
				AppLog.warn(strings[13] + cacheDir.getAbsolutePath() + strings[31]);
			}
		}

		final String cacheProblem = validateDirectory(cacheDir, strings[21], false, null);
		if (cacheProblem != null) {
			return cacheProblem;
		}

		dataDir = new File(rootDir, strings[42]);
		if (!dataDir.exists()) {
			if (!dataDir.mkdir()) {
				AppLog.warn(strings[51] + dataDir.getAbsolutePath() + strings[31]);
			}
		}

		final String dataProblem = validateDirectory(dataDir, strings[36], false, null);
		if (dataProblem != null) {
			return dataProblem;
		}

		return null;
	}

	/**
	 * Returns null when the path is an existing, listable folder, and otherwise a message naming
	 * the problem, also shown in a dialog when showWarning is set.
	 */
	private static String validateDirectory(final File test, final String name, final boolean showWarning, final Component parentComp) {
		String problem = null;
		if (!test.exists()) {
			final File parentDir = test.getParentFile();
			// A missing folder gets one of three messages: parent also missing, parent present, or
			// no parent at all.
			if (parentDir != null && !parentDir.exists()) {
				problem = strings[32] + name + strings[25] + test.getAbsolutePath() + strings[39] + parentDir.getAbsolutePath() + strings[18];
			} else if (parentDir != null) {
				problem = strings[20] + name + strings[11] + test.getAbsolutePath() + strings[37] + parentDir.getAbsolutePath()
						+ strings[2];
			} else {
				problem = strings[20] + name + strings[11] + test.getAbsolutePath() + strings[34];
			}
		} else {
			if (!test.isDirectory()) {
				problem = strings[7] + name + strings[14] + test.getAbsolutePath() + strings[40];
			} else {
				final String[] contents = test.list();
				// File.list returns null when the folder cannot be read, so an existing directory
				// can still fail here.
				if (contents == null) {
					problem = strings[38] + name + strings[23] + test.getAbsolutePath() + strings[33];
				}
			}
		}

		if (problem != null && showWarning) {
			OptionDialog.showWarning(parentComp, problem);
		}

		return problem;
	}

	private static final String[] strings;
	static {
		// The table holds 55 entries; each starts as an empty string until the loop stores a value
		// at the next count position.
		final String[] decoded = new String[55];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String str = "";
		int len = str.length();
		int j = 9;
		int i = -1;
		outer: while (len > 0) {
			int key = 40;
			i++;
			String substr = str.substring(i, i + j);
			int type = -1;
			while (true) {
				final String value = scramble(key, splitChars(substr));
				switch (type) {
				case 0:
					decoded[count++] = value;
					if ((i += j) < len) {
						j = str.charAt(i);
						break;
					}
					break outer;

				default:
					decoded[count++] = value;
					if ((i += j) < len) {
						j = str.charAt(i);
						continue outer;
					}
					str = "";
					len = str.length();
					j = 31;
					i = -1;
					break;
				}
				key = 88;
				i++;
				substr = str.substring(i, i + j);
				type = 0;
			}
		}
		strings = decoded;
	}

	private static char[] splitChars(final String s) {
		final char[] chars = s.toCharArray();

		if (chars.length == 1)
			chars[0] ^= 4;
		return chars;
	}

	/**
	 * Each char is XORed with key combined with one of seven values chosen by its position modulo
	 * 7; the result is interned.
	 */
	private static String scramble(final int key, final char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++)
			chars[i] ^= key ^ (i % 7 == 0 ? 104 : i % 7 == 1 ? 89 : i % 7 == 2 ? 57 : i % 7 == 3 ? 36 : i % 7 == 4 ? 24 : i % 7 == 5 ? 126
					: 4);

		return new String(chars).intern();
	}
	
}
