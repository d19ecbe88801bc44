package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * A look and feel profile: a file of appearance settings the appearance
 * dialog exports and imports. Its name is the file's name without the
 * ending; profiles that share a name are told apart by a number.
 */
class ProfileFile {

	private static final String ENDING = ".profile.xml";

	/** The profile files, and folders. */
	static final FileFilter FILTER = new ExtensionFilter(ENDING, "Look and feel profiles (*" + ENDING + ")");

	/** Orders profiles by name, then number. */
	static final Comparator<ProfileFile> COMPARATOR = Comparator
			.comparing(ProfileFile::getBaseName, String.CASE_INSENSITIVE_ORDER)
			.thenComparingInt(profile -> profile.duplicateNumber);

	private final File file;
	private final long modified;
	private int duplicateNumber;

	ProfileFile(File file) {
		this.file = file;
		modified = file.lastModified();
	}

	/**
	 * Brings a map of the profiles of a folder up to date with the folder.
	 *
	 * @param profiles the profiles by file
	 * @param byName   where the profiles are also put by name, or null
	 * @param dir      the folder, or null for none
	 * @param user     whether the folder is the user's (not the program's own)
	 * @return whether a profile was added, changed or taken away
	 */
	static boolean loadDirectory(Map<File, ProfileFile> profiles, Map<String, ProfileFile> byName, File dir,
			boolean user) {
		File[] files = dir == null ? null : dir.listFiles(f -> f.isFile() && FILTER.accept(f));
		Set<File> found = new HashSet<>();
		boolean changed = false;
		for (File f : files == null ? new File[0] : files) {
			found.add(f);
			ProfileFile old = profiles.get(f);
			if (old == null || old.modified != f.lastModified()) {
				ProfileFile profile = new ProfileFile(f);
				profiles.put(f, profile);
				if (byName != null) {
					byName.put(profile.getName(), profile);
				}
				changed = true;
			}
		}
		changed |= profiles.keySet().retainAll(found);
		return changed;
	}

	public File getFile() {
		return file;
	}

	/** @return the name, without the number that tells it from a profile of the same name */
	public String getBaseName() {
		String name = file.getName();
		return name.substring(0, name.length() - ENDING.length());
	}

	/** @param number the number that tells the profile from the others of its name; 0 for none */
	public void setDuplicateNumber(int number) {
		duplicateNumber = number;
	}

	public String getName() {
		return duplicateNumber == 0 ? getBaseName() : getBaseName() + " (" + duplicateNumber + ")";
	}

	@Override
	public String toString() {
		return getName();
	}
}
