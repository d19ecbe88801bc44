package unnamed;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Set;

import javax.swing.JOptionPane;

/** File helpers: reading and writing whole files, deleting, comparing and naming paths. */
public final class FileUtils {
	private FileUtils() {
	}

	/** Closes the stream, reader, writer or zip file; a failure to close is ignored. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// nothing left to do with it
		}
	}

	/**
	 * Reads a whole text file. A byte-order mark of the charset is skipped. On failure the result has no
	 * characters and its name is the error message; it is also multiline when the bytes were read but do
	 * not decode in the charset, so that another charset may be tried.
	 */
	public static CharSource readChars(File file, Charset charset) {
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return new CharSource(describeFailure(e, file, "Cannot read"));
		}
		try {
			DecodeResult result = CharsetUtil.decodeBytes(bytes, 0, bytes.length, charset);
			CharBuffer buffer = result.getBuffer();
			char[] chars = new char[buffer.remaining()];
			buffer.get(chars);
			CharSource source = new CharSource(chars, chars.length);
			CharSource.setEncoding(source, result.getCharset() != null ? result.getCharset() : charset);
			return source;
		} catch (CharsetException e) {
			CharSource source = new CharSource(file.getAbsolutePath() + ": " + e.getMessage());
			CharSource.setMultiline(source, true);
			return source;
		}
	}

	/** Reads the reader to its end; {@code length[0]} is set to the number of characters read. */
	public static char[] readChars(Reader reader, int[] length) {
		char[] chars = new char[4096];
		int n = 0;
		try {
			for (int read; (read = reader.read(chars, n, chars.length - n)) >= 0;) {
				n += read;
				if (n == chars.length) {
					chars = java.util.Arrays.copyOf(chars, chars.length * 2);
				}
			}
		} catch (IOException e) {
			// what was read so far is the result
		}
		length[0] = n;
		return chars;
	}

	/**
	 * Reads at most {@code limit + 1} bytes of a file, so a size above the limit shows the file is longer.
	 * On failure the holder's text is the error message.
	 */
	public static ContentHolder readFile(File file, int limit) {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			byte[] data = in.readNBytes(limit + 1);
			return new ContentHolder(data, data.length);
		} catch (IOException e) {
			return new ContentHolder(describeFailure(e, file, "Cannot read"));
		}
	}

	/**
	 * Writes a text file, with the charset's byte-order mark first when {@code bom} is set.
	 * @return null on success, else what went wrong
	 */
	public static String writeText(File file, Charset charset, boolean bom, String text) {
		char[] chars = text.toCharArray();
		return write(file, charset, bom, chars, chars.length, false);
	}

	/** Writes a text file in the platform's charset. */
	public static void writeText(File file, String text) throws IOException {
		Files.writeString(file.toPath(), text, Charset.defaultCharset());
	}

	/**
	 * Writes the first {@code length} characters to a file, with the charset's byte-order mark first when
	 * {@code bom} is set, after what the file holds when {@code append} is set. A failure is shown over
	 * {@code parent} when {@code showError} is set.
	 * @return whether the file was written
	 */
	public static boolean writeFile(File file, Charset charset, boolean bom, char[] chars, int length,
			boolean append, boolean showError, Component parent) {
		String error = write(file, charset, bom, chars, length, append);
		if (error != null && showError) {
			JOptionPane.showMessageDialog(parent, error, "Error", JOptionPane.ERROR_MESSAGE);
		}
		return error == null;
	}

	public static boolean writeFile(File file, Charset charset, boolean bom, String text, boolean append,
			boolean showError, Component parent) {
		char[] chars = text.toCharArray();
		return writeFile(file, charset, bom, chars, chars.length, append, showError, parent);
	}

	private static String write(File file, Charset charset, boolean bom, char[] chars, int length, boolean append) {
		ByteBuffer bytes;
		try {
			bytes = CharsetUtil.encodeChars(chars, 0, length, charset);
		} catch (CharsetException e) {
			return e.getMessage() + (e.getErrorIndex() < 0 ? "" : " (character " + (e.getErrorIndex() + 1) + ")");
		}
		byte[] mark = bom ? CharsetUtil.bomFor(charset) : null;
		try (OutputStream out = new FileOutputStream(file, append)) {
			if (mark != null && !(append && file.length() > 0)) {
				out.write(mark);
			}
			out.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
			return null;
		} catch (IOException e) {
			return describeFailure(e, file, "Cannot write");
		}
	}

	/** Makes a new empty directory in the temporary directory; null if that fails. */
	public static File createTempDirectory(String prefix) {
		try {
			return Files.createTempDirectory(prefix).toFile();
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/**
	 * Deletes a file, or a directory with all it holds. What cannot be deleted is logged, naming it
	 * by {@code what}, and left to be deleted when the program ends.
	 */
	public static void deleteFile(File file, String what) {
		if (file.isDirectory()) {
			deleteContents(file, what);
		}
		if (!file.delete() && file.exists()) {
			AppLog.warn("Cannot delete " + what + " " + file.getAbsolutePath());
			file.deleteOnExit();
		}
	}

	/** Deletes all a directory holds, keeping the directory. */
	public static void deleteContents(File dir, String what) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child, what);
			}
		}
	}

	/** Adds the files in the directory and in all its subdirectories to the set. */
	public static void listFiles(File dir, Set<File> files) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				listFiles(child, files);
			} else {
				files.add(child);
			}
		}
	}

	/** The canonical form of a file (links resolved, "." and ".." removed), or its absolute form if that fails. */
	public static File normalize(File file) {
		try {
			return file.getCanonicalFile();
		} catch (IOException e) {
			return file.getAbsoluteFile();
		}
	}

	public static String normalizePath(String path) {
		return normalize(new File(path)).getPath();
	}

	/** Whether both name the same file; false if either is null. */
	public static boolean isSameFile(File a, File b) {
		return a != null && b != null && normalize(a).equals(normalize(b));
	}

	/** Whether the file lies in the directory or in one below it. */
	public static boolean isAncestor(File dir, File file) {
		File ancestor = normalize(dir);
		for (File f = normalize(file).getParentFile(); f != null; f = f.getParentFile()) {
			if (f.equals(ancestor)) {
				return true;
			}
		}
		return false;
	}

	/** The absolute path of the directory holding the file, or null if it has none. */
	public static String getParentPath(File file) {
		return file.getAbsoluteFile().getParent();
	}

	/** The deepest directory path both paths lie in, or null if they share none. */
	public static String commonPath(String path1, String path2) {
		File other = new File(path2).getAbsoluteFile();
		for (File dir = new File(path1).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			for (File f = other; f != null; f = f.getParentFile()) {
				if (f.equals(dir)) {
					return dir.getPath();
				}
			}
		}
		return null;
	}

	/**
	 * A window title for a file: its name with the mark after it, then its directory. Without a
	 * file it is the title with the mark.
	 */
	public static String formatTitle(String title, File file, String mark) {
		if (file == null) {
			return title + mark;
		}
		String dir = getParentPath(file);
		return dir == null ? file.getName() + mark : file.getName() + mark + " - " + dir;
	}

	public static String describeFailure(IOException e, URL url) {
		return "Cannot read " + url + ": " + ErrorMessages.messageOf(e);
	}

	/** A message telling that the action {@code what} failed on the file, and why. */
	public static String describeFailure(IOException e, File file, String what) {
		return what + " " + file.getAbsolutePath() + ": " + ErrorMessages.messageOf(e);
	}

	/** Logs that the action {@code what} failed on the file. */
	public static void reportError(IOException e, File file, String what) {
		AppLog.error(describeFailure(e, file, what));
	}

	/** The directory at the path, a leading "~" standing for the user's home; null if there is no such directory. */
	public static File resolveDir(String path) {
		if (path.equals("~") || path.startsWith("~/") || path.startsWith("~" + File.separator)) {
			path = System.getProperty("user.home") + path.substring(1);
		}
		File dir = new File(path);
		return dir.isDirectory() ? dir : null;
	}
}
