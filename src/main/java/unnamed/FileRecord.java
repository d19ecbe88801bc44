/*
 * Holds a named file entry with a source string, an array of long offsets and a count. Its fields
 * are read and written through static accessor pairs that take the record as their first argument.
 * Each setter returns the value it stored, so a call can sit inside an expression.
 */
package unnamed;

import java.io.File;

class FileRecord {
    private String name;
    private String source;
    private long[] offsets;
    private int count;
    private File file;

    /**
     * Lists and combo boxes show records by name alone; this returns null until setName has been
     * called.
     */
    public String toString() {
        return this.name;
    }

    static File getFile(FileRecord record) {
        return record.file;
    }

    static int getCount(FileRecord record) {
        return record.count;
    }

    static String getSource(FileRecord record) {
        return record.source;
    }

    static long[] getOffsets(FileRecord record) {
        return record.offsets;
    }

    static String getName(FileRecord record) {
        return record.name;
    }

    static File setFile(FileRecord record, File file) {
        return record.file = file;
    }

    static String setName(FileRecord record, String name) {
        return record.name = name;
    }

    static String setSource(FileRecord record, String source) {
        return record.source = source;
    }

    static long[] setOffsets(FileRecord record, long[] offsets) {
        return record.offsets = offsets;
    }

    static int setCount(FileRecord record, int count) {
        return record.count = count;
    }
}
