/*
 * Keeps a static, lazily built list of profile files gathered from the classes directory and from
 * a subfolder of the application root, creating that subfolder when missing. reload loads the
 * classes directory only on the first call and rescans the root subfolder every time. It rebuilds
 * the sorted list only when a load reports a change. getProfiles needs a prior reload or
 * findByName, since the list is null until then.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileRegistry
{
	private static List<ProfileFile> entries;
	private static File directory;
	private static Map<File, ProfileFile> userFiles = new HashMap<File, ProfileFile>();
	private static Map<File, ProfileFile> builtinFiles = new HashMap<File, ProfileFile>();
	private static Map<String, ProfileFile> byName = new HashMap<String, ProfileFile>();

	public static ProfileFile findByName(String s)
	{
		if(entries == null)
			reload();
		return byName.get(s);
	}

	// Collects the profiles from the class folder and from a folder under the root directory
	public static boolean reload()
	{
		boolean flag = false;

		// Get files from class folder
		if(entries == null)
		{
			entries = new ArrayList<ProfileFile>();
			// byName is filled only here, from the classes directory.
			flag = ProfileFile.loadDirectory(userFiles, byName, ProjectDirs.getClassesDir(), false);
		}

		// Get files from the folder under the root directory
		File rootDir = AppDirectories.getRootDir();
		if(rootDir != null)
		{
			// With a null root, directory keeps whatever it last held, which is null before any
			// root was found.
			directory = new File(rootDir, strings[0]);
			// A failed mkdir is only logged; the scan still runs on that path.
			if(!directory.exists() && !directory.mkdir()) // Create if doesn't exist
				AppLog.error(strings[2] + directory.getAbsolutePath() + strings[1]);
		}
		// The root subfolder is rescanned on every call, and the |= lets a change from either
		// source trigger the rebuild.
		flag |= ProfileFile.loadDirectory(builtinFiles, null, directory, true);

		// Rebuild and re-sort the collection
		if(flag)
		{
			entries.clear();
			// The list is refilled from both maps, class-folder files first, so those come first
			// in the duplicate numbering below.
			entries.addAll(userFiles.values());
			entries.addAll(builtinFiles.values());

			// Number the entries that share a base name
			Map<String, Integer> map = new HashMap<String, Integer>();
			for(ProfileFile profileFile : entries)
			{
				// The first file with a base name gets no number; later ones get 2, 3 and so on,
				// so three files named a give none, 2 and 3. The order follows HashMap iteration,
				// which is not fixed.
				Integer num = map.get(profileFile.getBaseName());
				if(num == null)
				{
					num = Integer.valueOf(1);
				} else
				{
					num = Integer.valueOf(num.intValue() + 1);
					profileFile.setDuplicateNumber(num.intValue());
				}
				map.put(profileFile.getBaseName(), num);
			}
			// Sorting comes after numbering, so the numbers follow load order rather than
			// comparator order.
			entries.sort(ProfileFile.COMPARATOR);
		}
		return flag;
	}

	public static File getDirectory()
	{
		return directory;
	}

	public static List<ProfileFile> getProfiles()
	{
		// Read-only view of the live list, so it reflects later reloads.
		return Collections.unmodifiableList(entries);
	}
	private static final String[] strings;
	static
	{
		String[] s = new String[3];
		java.util.Arrays.fill(s, "");
		int i = 0;
		String s1 = "";
		int j = s1.length();
		int chunkLength = 6;
		int k = -1;
		// Builds the message table chunk by chunk, reading each chunk's length from the character
		// after the previous chunk.
		while (j > 0) {
			k++;
			String s2 = s1.substring(k, k + chunkLength);
			char chars[] = decodeChars(s2);
			String s3 = decodeString(47, chars);
			s[i++] = s3;
			if ((k += chunkLength) >= j)
				break;
			chunkLength = s1.charAt(k);
		}
		strings = s;
	}
	private static char[] decodeChars(String s)
	{
		char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x6b;
		return chars;
	}


	private static String decodeString(int key, char chars[])
	{
		int length = chars.length;
		for(int k = 0; length > k; ++k)
		{
			chars[k] ^= key ^ (k % 7 == 0 ? 40 : k % 7 == 1 ? 100 : k % 7 == 2 ? 56 : k % 7 == 3 ? 121 : k % 7 == 4 ? 7 : k % 7 == 5 ? 30 : 107);
		}

		return new String(chars).intern();
	}
}
