package unnamed;

import java.io.File;

/** Placeholder for the path of the first file, of the second file, or of both as a path list. */
final class PathRuleX extends BasePathRule {
    private final boolean first;
    private final boolean second;

    PathRuleX(String key, boolean first, boolean second) {
        super(key);
        this.first = first;
        this.second = second;
    }

    @Override
    public String resolveSimple(boolean checkOnly, BuildState state, PathExpander expander) {
        if (checkOnly)
            return null;
        StringBuilder paths = new StringBuilder();
        for (FileNameParts file : new FileNameParts[] { first ? expander.firstFile : null,
                second ? expander.secondFile : null }) {
            if (file == null || file.getAbsolutePath().length() == 0)
                continue;
            if (paths.length() > 0)
                paths.append(File.pathSeparator);
            paths.append(file.getAbsolutePath());
        }
        return paths.toString();
    }
}
