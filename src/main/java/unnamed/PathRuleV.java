package unnamed;

/** Placeholder for the name of the files' charset; nothing when it is the platform's default. */
final class PathRuleV extends BasePathRule {
    PathRuleV(String key) {
        super(key);
    }

    @Override
    public String resolveSimple(boolean checkOnly, BuildState state, PathExpander expander) {
        return checkOnly ? null : expander.charsetName;
    }
}
