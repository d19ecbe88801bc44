/*
 * Stores a fixed message string in the build state each time it is resolved, and contributes no
 * text.
 */
package unnamed;

class StringValueField extends BasePathRule {

    private String value;

    StringValueField(String placeholder, String value) {
        super(placeholder);
        this.value = value;
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        BuildState.setMessage(state, value);
        return null;
    }

}
