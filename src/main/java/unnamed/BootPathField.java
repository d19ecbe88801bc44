/*
 * Resolves its placeholder to the given expander's bootPath field, and yields null in render mode.
 */
package unnamed;

final class BootPathField extends BasePathRule {

    BootPathField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        return render ? null : env.bootPath;
    }

}
