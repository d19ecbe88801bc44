package unnamed;

/**
 * Resolves to whatever PathExpander.buildClassPath() returns, or to null when called without
 * context.
 */
final class HomeDirResolver extends BasePathRule {
    HomeDirResolver(String name) {
        super(name);
    }

    @Override
    public String resolveSimple(boolean noContext, BuildState state, 
            PathExpander expander) 
    {
        return noContext ? null : PathExpander.buildClassPath();
    }
}
