package unnamed;

import java.io.File;

/**
 * One placeholder of a command template: PathExpander finds the rule by its key after a `%` and puts
 * what {@link #resolveOutput} returns in its place (nothing when it returns null). An optional rule
 * gives a folder that may end in a separator, so the separator written after it is dropped.
 */
abstract class PathRule {
    private final String key;
    private final boolean optional;

    PathRule(String key) {
        this(key, false);
    }

    PathRule(String key, boolean optional) {
        this.key = key;
        this.optional = optional;
    }

    static String getKey(PathRule rule) {
        return rule.key;
    }

    static boolean isOptional(PathRule rule) {
        return rule.optional;
    }

    /**
     * The text for this placeholder, or null for none. With checkOnly the template is only checked:
     * a rule records in the state what it needs and gives no text.
     */
    public abstract String resolveOutput(boolean checkOnly, BuildState state, PathExpander expander, boolean relative,
                                         boolean expandAll, File currentFile, String currentText, String extension,
                                         File baseDir, boolean quote, boolean secondary);
}
