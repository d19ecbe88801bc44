package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What is known about files without opening them in an editor, cached per file until the file
 * changes or the cache is cleared: the charset its byte-order mark shows, and its colour labels.
 * No store of colour labels is known here, so every file has none.
 */
public final class NameDialog {
	private static final Map<File, Charset> charsets = new HashMap<>();

	private NameDialog() {
	}

	/** The colour labels of the file {@code name} in the directory (indexes into the label table). */
	public static List<Integer> findLanguages(String directory, String name) {
		return Collections.emptyList();
	}

	public static List<Integer> getFileLanguages(String path) {
		File file = new File(path);
		return findLanguages(FileUtils.getParentPath(file), file.getName());
	}

	/** The charset the file's byte-order mark names, or null if it has none. */
	public static synchronized Charset detectCharset(File file) {
		if (!charsets.containsKey(file)) {
			charsets.put(file, readMark(file));
		}
		return charsets.get(file);
	}

	private static Charset readMark(File file) {
		byte[] head;
		try (InputStream in = Files.newInputStream(file.toPath())) {
			head = in.readNBytes(3);
		} catch (IOException e) {
			return null;
		}
		if (head.length == 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
			return StandardCharsets.UTF_8;
		}
		if (head.length >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
			return StandardCharsets.UTF_16BE;
		}
		if (head.length >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
			return StandardCharsets.UTF_16LE;
		}
		return null;
	}

	public static synchronized void clearCache() {
		charsets.clear();
	}

	/** Forgets what is known about a file that was added or changed. */
	public static synchronized void prepare(File file) {
		charsets.remove(file);
	}
}
