package unnamed;

/** Placeholder for the fifth text the expander was made with. */
final class PathRuleW extends BasePathRule {
    PathRuleW(String key) {
        super(key);
    }

    @Override
    public String resolveSimple(boolean checkOnly, BuildState state, PathExpander expander) {
        return checkOnly ? null : expander.fifthText;
    }
}
