/*
 * Attaches one fixed RuleHandler to the build state each time it is resolved, in either mode, and
 * contributes no text because it always returns null.
 */
package unnamed;

class BoundHandlerField extends BasePathRule {

    private RuleHandler handler;

    BoundHandlerField(String placeholder, RuleHandler handler) {
        super(placeholder);
        this.handler = handler;
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        BuildState.setHandler(state, handler);
        return null;
    }

}
