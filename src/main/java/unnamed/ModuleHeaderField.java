/*
 * Resolves to the static PathExpander.customPath, and yields null in render mode. caseSensitive is
 * only passed on to the superclass.
 */
package unnamed;

final class ModuleHeaderField extends BasePathRule {

    ModuleHeaderField(String placeholder, boolean caseSensitive) {
        super(placeholder, caseSensitive);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        return render ? null : PathExpander.customPath;
    }

}
