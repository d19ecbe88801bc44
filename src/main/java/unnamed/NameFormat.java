package unnamed;

import java.io.File;

/**
 * A placeholder for a part of a file's name (its path, name, base name, package...). It formats the
 * expander's first file, or its root (the project's folder, else the second file) when the placeholder
 * asks for the secondary one; a base folder, when given, makes a path relative to it.
 */
abstract class NameFormat extends PathRule {
    NameFormat(String key) {
        super(key);
    }

    NameFormat(String key, boolean optional) {
        super(key, optional);
    }

    public abstract String format(FileNameParts filePath, File basePath, boolean validPkg);

    @Override
    public String resolveOutput(boolean checkOnly, BuildState state, PathExpander expander, boolean relative,
                                boolean expandAll, File currentFile, String currentText, String extension,
                                File baseDir, boolean quote, boolean secondary) {
        FileNameParts parts = secondary ? expander.rootFile : expander.firstFile;
        if (checkOnly || parts == null)
            return null;
        return format(parts, baseDir, quote);
    }
}
