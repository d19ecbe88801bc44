/*
 * Resolves its placeholder to Settings.getEntityName(), and yields null when render is true.
 */
package unnamed;

final class EntityNameField extends BasePathRule {

    EntityNameField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        return render ? null : Settings.getEntityName();
    }

}
