/*
 * Expands to the folder that holds the current file, passed to PathExpander.resolveSensibleName
 * along with the base folder, whether one was given, and the quote flag.
 */
package unnamed;

import java.io.File;

/** Placeholder for the folder of the file a single expansion is made for (PathExpander.expandWithContext). */
final class PathRuleR extends PathRule {
    PathRuleR(String key, boolean optional) {
        super(key, optional);
    }

    @Override
    public String resolveOutput(boolean checkOnly, BuildState state, PathExpander expander, boolean relative,
                                boolean expandAll, File currentFile, String currentText, String extension,
                                File baseDir, boolean quote, boolean secondary) {
        // A check-only pass, no current file, or a file with no parent folder gives nothing.
        if (checkOnly || currentFile == null || currentFile.getAbsoluteFile().getParent() == null)
            return null;
        return PathExpander.resolveSensibleName(baseDir != null, currentFile.getAbsoluteFile().getParent(), baseDir, quote);
    }
}
