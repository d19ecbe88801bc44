/*
 * Resolves its placeholder to the expander's sourceName field, and yields null in render mode.
 */
package unnamed;

final class SourceNameField extends BasePathRule {

    SourceNameField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        return render ? null : env.sourceName;
    }

}
