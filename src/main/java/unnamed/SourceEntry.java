/*
 * Holds one launch candidate: its class file, its dotted class name and the root it was found
 * under. Entries with equal fields compare equal, so sets drop duplicates.
 */
package unnamed;

import java.io.File;

class SourceEntry {
    private File file;
    private String name;
    private File parentFile;

    SourceEntry(File file, String name, File parentFile) {
        this.file = file;
        this.name = name;
        this.parentFile = parentFile;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SourceEntry)) {
            return false;
        } else {
            SourceEntry entry = (SourceEntry) other;
            // All three fields must be non-null, or equals and hashCode throw.
            return this.file.equals(entry.file) && this.name.equals(entry.name) && this.parentFile.equals(entry.parentFile);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal entries hash alike.
        return this.file.hashCode() + 771 * this.name.hashCode() + 14567 * this.parentFile.hashCode();
    }

    @Override
    public String toString() {
        // Lists of entries show just the class name.
        return this.name;
    }

    static String getName(SourceEntry entry) {
        return entry.name;
    }

    static File getFile(SourceEntry entry) {
        return entry.file;
    }

    static File getParentFile(SourceEntry entry) {
        return entry.parentFile;
    }
}
