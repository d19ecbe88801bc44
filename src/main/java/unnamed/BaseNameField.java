/*
 * Resolves its placeholder to the shared static PathExpander.platformValue, and yields null
 * whenever render is true.
 */
package unnamed;

final class BaseNameField extends BasePathRule {

    BaseNameField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        return render ? null : PathExpander.platformValue;
    }

}
