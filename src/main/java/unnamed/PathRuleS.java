/*
 * Expands to the current file's absolute path, passed to PathExpander.resolveSensibleName, which
 * is told whether a base folder was given.
 */
package unnamed;

import java.io.File;

/** Placeholder for the file a single expansion is made for (PathExpander.expandWithContext). */
final class PathRuleS extends PathRule {
    PathRuleS(String key) {
        super(key);
    }

    @Override
    public String resolveOutput(boolean checkOnly, BuildState state, PathExpander expander, boolean relative,
                                boolean expandAll, File currentFile, String currentText, String extension,
                                File baseDir, boolean quote, boolean secondary) {
        // Check-only passes and expansions with no current file give nothing.
        if (checkOnly || currentFile == null)
            return null;
        return PathExpander.resolveSensibleName(baseDir != null, currentFile.getAbsolutePath(), baseDir, quote);
    }
}
