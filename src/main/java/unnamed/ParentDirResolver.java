/*
 * Path rule resolving to the absolute path of the directory that holds the expander's settings
 * file; it yields null without context, without settings, or when the file or its parent is
 * missing.
 */
package unnamed;

import java.io.File;

final class ParentDirResolver extends BasePathRule {
    ParentDirResolver(String name, boolean removeProtocol) {
        // Passes removeProtocol through to the base rule, unlike the other resolvers.
        super(name, removeProtocol);
    }
    @Override
    public String resolveSimple(boolean noContext, BuildState state, 
            PathExpander expander)
    {
        if (noContext || expander.settings == null) {
            return null;
        }
        File file = expander.settings.getFile();
        if (file != null) {
            File parent = file.getParentFile();
            if (parent != null) {
                // getAbsolutePath resolves a relative parent against the current working
                // directory.
                return parent.getAbsolutePath();
            }
        }
        return null;
    }
}
