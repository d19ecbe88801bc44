/*
 * Resolves its placeholder to the given expander's classPath field, and yields null in render
 * mode.
 */
package unnamed;

final class ClassPathField extends BasePathRule {

    ClassPathField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        return render ? null : env.classPath;
    }

}
