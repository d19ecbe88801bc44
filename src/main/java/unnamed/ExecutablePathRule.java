/*
 * Resolves one of the expander's directories, chosen by the mode given at construction, to a path
 * string. With no settings, a secondary lookup falls back to the expander's root file and sets
 * state flags; a primary lookup yields an empty string.
 */
package unnamed;

import java.io.File;

class ExecutablePathRule extends PathRule {
    private int mode;

    ExecutablePathRule(String name, int mode) {
        super(name);
        this.mode = mode;
    }

    @Override
    public String resolveOutput(boolean checkOnly, BuildState state, PathExpander expander, boolean relative, boolean expandAll, File currentFile, String currentText, String extension, File baseDir, boolean quote, boolean secondary) {
        // Check-only calls never build a path and always return null, but still record the flags a
        // real secondary call would set.
        if (checkOnly) {
            if (expander.settings == null && secondary) {
                BuildState.setFlags(state, BuildState.getFlags(state) | 3);
            }

            return null;
        } else if (expander.settings == null) {
            // Only secondary lookups fall back to the root file path; primary ones give an empty
            // string.
            if (!secondary) {
                return "";
            } else {
                BuildState.setFlags(state, BuildState.getFlags(state) | 3);
                return PathExpander.resolveSensibleName(baseDir != null, expander.rootFile.getAbsolutePath(), baseDir, quote);
            }
        } else {
            File resolved;
            // Secondary uses resolveDir, primary uses getDirectory, both keyed by the same mode.
            if (secondary) {
                resolved = expander.settings.resolveDir(this.mode);
            } else {
                resolved = expander.settings.getDirectory(this.mode);
            }

            // A missing directory yields an empty string rather than null.
            return resolved == null ? "" : PathExpander.resolveSensibleName(baseDir != null, resolved.getAbsolutePath(), baseDir, quote);
        }
    }
}
