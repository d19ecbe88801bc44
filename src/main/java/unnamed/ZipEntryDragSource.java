/*
 * Drag source for zip entries that extracts the dragged entries into a temporary directory and
 * returns the extracted files. The directory is stored on the shared browser's tempFile, created
 * on the first conversion and reused afterwards.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;

class ZipEntryDragSource extends DragSourceBase<ZipEntry>
{
	final ZipBrowser browser;
	private static final String tempDirName = xorDecode(65, toCharBuffer(""));
	ZipEntryDragSource(final ZipBrowser browser, Component component, ItemsProvider provider)
	{
		super(component, provider);
		this.browser = browser;
	}

	@Override
	public List<File> toFiles(List<ZipEntry> list)
	{
		if (browser.tempFile == null)
		{
			browser.tempFile = FileUtils.createTempDirectory(tempDirName);
			// If the temporary directory cannot be created, the drag carries an empty file list.
			if (browser.tempFile == null)
				return new ArrayList<>();
			browser.tempFile.deleteOnExit();
		}
		List<File> files = new ArrayList<>();
		List<ZipEntry> extracted = new ArrayList<>();
		Path base = browser.tempFile.toPath().toAbsolutePath().normalize();
		for (ZipEntry zipEntry: list)
		{
			File file = new File(browser.tempFile, zipEntry.getName());
			// Entries whose resolved path is not strictly below the temporary directory, such as a
			// name beginning with "../", are neither listed nor extracted.
			if (!isInside(base, file))
				continue;
			file.deleteOnExit();
			files.add(file);
			extracted.add(zipEntry);
		}
		String entries = ArchiveWriter.extractEntries(browser.zipFile, browser.tempFile, extracted, false, null, true);
		MainFrame.refreshState();
		// A null result from extractEntries makes the whole conversion null, which
		// FileListTransferable does not cache.
		return entries != null ? files : null;
	}

	private static boolean isInside(Path base, File file) {
		try {
			Path target = file.toPath().toAbsolutePath().normalize();
			// The directory itself counts as outside, so an empty entry name is skipped; path
			// conversion errors also count as outside.
			return !target.equals(base) && target.startsWith(base);
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static char[] toCharBuffer(String data) {
		char[] buf = data.toCharArray();
		if (buf.length == 1) {
			buf[0] ^= 22;
		}
		return buf;
	}

	private static String xorDecode(int byteXor, char[] data) {
		char[] newBuf = Arrays.copyOf(data, data.length);
		int xor;

		for(int i = 0; i < newBuf.length; i ++) {
			switch (i % 7) {
				case 0:
					xor = 89 ^ byteXor;
					break;

				case 1:
					xor = 87 ^ byteXor;
					break;

				case 2:
					xor = 4 ^ byteXor;
					break;

				case 3:
					xor = 84 ^ byteXor;
					break;

				case 4:
					xor = 82 ^ byteXor;
					break;

				case 5:
					xor = 77 ^ byteXor;
					break;

				default:
					xor = 22 ^ byteXor;
					break;
			}

			newBuf[i] ^= xor;
		}

		return new String(newBuf).intern();
	}
}
