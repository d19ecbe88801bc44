/*
 * Implements FileSystemModel with lists of integers as icon keys, mostly by delegating file
 * queries to FileTypes, FileUtils, EditorTab and NameDialog. The filters and the root node are
 * built lazily and cached per instance. A shared string table, default directory and filename
 * cipher are set up once in the static initializer, before any instance exists. resolveEntry
 * produces the integer lists that compareIcons orders, and toDisplayPath and toLocalName pass
 * names through the same cipher in opposite directions.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

public class FileSystemView2 implements FileSystemModel<List<Integer>>
{
	/**
	 * Taken from the system property named by the first table entry; getTopDirectories puts it
	 * first when it is missing from the set of roots.
	 */
	private static File defaultDirectory;
	private static Cipher cipher;
	private FileNode root;
	private List<FileFilter> fileFilters;
	/**
	 * Three entries, filled by the static initializer; entries 1 and 2 are the suffixes that
	 * getTypeDescription appends.
	 */
	private static final String[] strings;
	
	static
	{
		// Decodes the packed string table
		String[] array = new String[3];
		Arrays.fill(array, "");
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 9;
		int end = -1;
		// Each chunk is followed by one char whose value is the length of the next chunk, which is
		// why start skips past that char.
		while (length > 0)
		{
			int start = end + 1;
			end = start + chunkLength;
			String intern = decodeString(94, prepareKey(encoded.substring(start, end)));
			array[count++] = intern;
			if (end >= length)
			{
				break;
			}
			chunkLength = encoded.charAt(end);
		}
		strings = array;
		defaultDirectory = new File(FileSystemView2.strings[0].isEmpty() ? "" : System.getProperty(FileSystemView2.strings[0]));
		cipher = Cipher.getInstance();
	}
	
	@Override
	public List<FileFilter> getFileFilters()
	{
		if (fileFilters == null)
		{
			// Built once and cached, so callers get the same mutable list on every call.
			fileFilters = new ArrayList<>();
			final int languageCount = ColorUtils2.getLanguageCount();
			List<FileFilter> filters = fileFilters;
			// Two fixed filters, for ids -1 and -2, come first, followed by one filter per
			// language index except 8.
			filters.add(ItemFactory.filterFor(-1));
			filters = fileFilters;
			filters.add(ItemFactory.filterFor(-2));
			for (int i = 0; i < languageCount; ++i)
			{
				if (i != 8)
				{
					fileFilters.add(ItemFactory.filterFor(i));
				}
			}
		}
		return fileFilters;
	}
	
	@Override
	public FileNode getRoot()
	{
		if (root == null)
		{
			root = new FileChooserDialog();
		}
		return root;
	}
	
	/**
	 * Empty lists sort after non-empty ones, shorter lists before longer ones, and single-element
	 * lists by their value. For example, [3] comes before [5], [1] before [], and [4] before
	 * [1,2]. Equal-sized lists of two or more elements compare as equal.
	 */
	@Override
	public int compareIcons(final List<Integer> first, final List<Integer> second)
	{
		if (first.isEmpty() && !second.isEmpty())
		{
			return 1;
		}
		if (second.isEmpty() && !first.isEmpty())
		{
			return -1;
		}
		final int firstSize = first.size();
		final int secondSize = second.size();
		if (firstSize < secondSize)
		{
			return -1;
		}
		if (firstSize > secondSize)
		{
			return 1;
		}
		if (firstSize == 1)
		{
			int firstValue = first.get(0);
			final int secondValue = second.get(0);
			if (firstValue < secondValue)
			{
				return -1;
			}
			if (firstValue > secondValue)
			{
				return 1;
			}
		}
		return 0;
	}
	
	@Override
	public Icon getIcon(final File file, final int iconType)
	{
		return FileEntryFactory.forFile(file, iconType);
	}
	
	@Override
	public String getDisplayName(final File file)
	{
		return FileTypes.getDisplayName(file);
	}
	
	@Override
	public String getTypeDescription(final File file)
	{
		String s = "";
		// Appends the second table entry when EditorTab.find returns a match and the third when
		// SourceFile.isModified is true, so either, both or neither may appear.
		if (EditorTab.find(file) != null)
		{
			s += FileSystemView2.strings[1];
		}
		if (SourceFile.isModified(file))
		{
			s += FileSystemView2.strings[2];
		}
		return s;
	}
	
	@Override
	public File getParentDirectory(final File file)
	{
		final File parent = FileTypes.getParentDirectory(file);
		if (parent != null)
		{
			return parent;
		}
		// Fallback when FileTypes gives no parent: the parent of the normalized file.
		return FileUtils.normalize(file).getParentFile();
	}
	
	@Override
	public List<File> getRoots()
	{
		return new ArrayList<>(Arrays.asList(FileTypes.getRoots()));
	}
	
	@Override
	public File createFile(final File file, final boolean create)
	{
		return FileTypes.createFile(file, create);
	}
	
	@Override
	public List<File> getTopDirectories()
	{
		// A non-null list from FileTypes.getRecentFiles is returned as it is, and the root scan is
		// skipped.
		List<File> list = FileTypes.getRecentFiles();
		if (list != null)
		{
			return list;
		}
		// The set drops duplicates between File.listRoots and the drives from FileTypes.getRoots.
		// Each entry is replaced by the result of createFile when that result is non-null.
		final Set<File> set = new HashSet<>();
		final File[] listRoots = File.listRoots();
		if (listRoots != null)
		{
			for (final File file : listRoots)
			{
				final File resolved = this.createFile(file, true);
				if (resolved != null)
				{
					set.add(resolved);
				}
				else
				{
					set.add(file);
				}
			}
		}
		File[] roots;
		for (int rootCount = (roots = FileTypes.getRoots()).length, k = 0; k < rootCount; ++k)
		{
			final File drive = roots[k];
			if (this.isDrive(drive))
			{
				final File resolvedDrive = this.createFile(drive, true);
				if (resolvedDrive != null)
				{
					set.add(resolvedDrive);
				}
				else
				{
					set.add(drive);
				}
			}
		}
		list = new ArrayList<>(set);
		// Sorted in File's natural path order. After sorting, the default directory may be
		// inserted at index 0, ahead of the sorted roots.
		Collections.sort(list);
		if (!set.contains(FileSystemView2.defaultDirectory))
		{
			list.add(0, FileSystemView2.defaultDirectory);
		}
		return list;
	}
	
	@Override
	public boolean isDrive(final File file)
	{
		return FileTypes.isDrive(file);
	}
	
	@Override
	public boolean isFloppyDrive(final File file)
	{
		return FileTypes.isFloppyDrive(file);
	}
	
	@Override
	public boolean isFileSystemRoot(final File file)
	{
		return FileTypes.isComputerNode(file);
	}
	
	@Override
	public boolean isNamedRoot(final File file)
	{
		return this.isDrive(file) || this.isFileSystemRoot(file);
	}
	
	@Override
	public boolean isHidden(final File file)
	{
		return FileTypes.isHiddenFile(file);
	}
	
	@Override
	public boolean collectChildren(final File file, final List<? super File> list)
	{
		return FileTypes.collectChildren(file, false, list);
	}
	
	@Override
	public List<Integer> resolveEntry(final File file)
	{
		// The display name from FileTypes, together with the parent path, keys the language lookup
		// whose result compareIcons orders.
		final List<Integer> languages = NameDialog.findLanguages(FileUtils.getParentPath(file), this.getDisplayName(file));
		return languages;
	}
	
	@Override
	public String toDisplayPath(final String name)
	{
		return FileSystemView2.cipher.encodeFilename(name);
	}
	
	@Override
	public String toLocalName(final String name)
	{
		return FileSystemView2.cipher.decodeFilename(name);
	}
	
	/**
	 * Single-char inputs get an extra XOR before decodeString; longer inputs pass through
	 * unchanged.
	 */
	private static char[] prepareKey(final String s)
	{
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1)
		{
			charArray[0] ^= 'j';
		}
		return charArray;
	}
	
	/**
	 * Each char is XORed with key ^ mask, where the mask cycles with i % 7; for example, i = 8
	 * uses the mask of case 1. The passed array is overwritten, and the result is interned.
	 */
	private static String decodeString(final int key, final char[] chars)
	{
		final int length = chars.length;
		for (int i = 0; i < length; ++i)
		{
			final char c = chars[i];
			int mask = 0;
			switch (i % 7)
			{
				case 0:
				{
					mask = 69;
					break;
				}
				case 1:
				{
					mask = 43;
					break;
				}
				case 2:
				{
					mask = 95;
					break;
				}
				case 3:
				{
					mask = 26;
					break;
				}
				case 4:
				{
					mask = 42;
					break;
				}
				case 5:
				{
					mask = 5;
					break;
				}
				default:
				{
					mask = 106;
					break;
				}
			}
			chars[i] = (char)(c ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	@Override
	public void refresh()
	{
	}
}
