/*
 * Always resolves to a fixed text, in both modes. The one-argument constructor uses that same text
 * as its placeholder.
 */
package unnamed;

class ConstantTextField extends BasePathRule {

    private String text;

    ConstantTextField(String text) {
        super(text);
        this.text = text;
    }

    ConstantTextField(String placeholder, String text) {
        super(placeholder);
        this.text = text;
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        return text;
    }

}
