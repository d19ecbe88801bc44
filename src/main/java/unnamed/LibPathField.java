/*
 * Resolves its placeholder to the expander's libPath field, and yields null in render mode.
 */
package unnamed;

final class LibPathField extends BasePathRule {

    LibPathField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        return render ? null : env.libPath;
    }

}
