/*
 * Lets path rules that need only the check flag, build state and expander implement one narrower
 * method; resolveOutput drops every other argument and forwards to it.
 */
package unnamed;

import java.io.File;

abstract class BasePathRule extends PathRule {
    BasePathRule(String name) {
        super(name);
    }

    BasePathRule(String name, boolean option) {
        super(name, option);
    }

    /**
     * Subclasses compute the whole result here, with no access to the current file, base directory
     * or quoting.
     */
    public abstract String resolveSimple(boolean checkOnly, BuildState state, PathExpander expander);

    @Override
    public String resolveOutput(boolean checkOnly, BuildState state, PathExpander expander, boolean relative, boolean expandAll, File currentFile, String currentText, String extension, File baseDir, boolean quote, boolean secondary) {
        return this.resolveSimple(checkOnly, state, expander);
    }
}
