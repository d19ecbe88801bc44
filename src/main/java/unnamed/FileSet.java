/*
 * Holds an input file, an output file and a list of entries, all null until set through static
 * setters that return the stored value. entriesOf returns the stored list itself, so callers share
 * it with this object.
 */
package unnamed;

import java.io.File;
import java.util.List;

class FileSet {
    private File inputFile;
    private File outputFile;
    private List<Item> entries;

    private FileSet() {
    }

    static File inputFileOf(FileSet fileSet) {
        return fileSet.inputFile;
    }

    static List entriesOf(FileSet fileSet) {
        return fileSet.entries;
    }

    FileSet(ItemAccess tag) {
        this();
    }

    static File setOutputFileOf(FileSet fileSet, File file) {
        fileSet.outputFile = file;
        return fileSet.outputFile;
    }

    static File outputFileOf(FileSet fileSet) {
        return fileSet.outputFile;
    }

    static File setInputFileOf(FileSet fileSet, File file) {
        fileSet.inputFile = file;
        return fileSet.inputFile;
    }

    static List setEntriesOf(FileSet fileSet, List entries) {
        fileSet.entries = entries;
        return fileSet.entries;
    }
}
