package unnamed;

import java.io.File;

/** Placeholder for the first text given to a single expansion (PathExpander.expandWithContext). */
final class PathRuleT extends PathRule {
    PathRuleT(String key) {
        super(key);
    }

    @Override
    public String resolveOutput(boolean checkOnly, BuildState state, PathExpander expander, boolean relative,
                                boolean expandAll, File currentFile, String currentText, String extension,
                                File baseDir, boolean quote, boolean secondary) {
        return checkOnly ? null : currentText;
    }
}
