/*
 * Resolves its placeholder to PathExpander.getInstallDir(), and yields null when render is true.
 */
package unnamed;

final class CurrentNameField extends BasePathRule {

    CurrentNameField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        return render ? null : PathExpander.getInstallDir();
    }

}
