package unnamed;

final class TempDirResolver extends BasePathRule {
    TempDirResolver(String name) {
        super(name);
    }
    @Override
    public String resolveSimple(boolean noContext, BuildState state, 
            PathExpander expander)
    {
        // Resolves to whatever PathExpander.buildLibraryPath() returns, or null without context.
        return noContext ? null : PathExpander.buildLibraryPath();
    }
}
