/*
 * Stores one fixed RuleOption in the build state each time it is resolved, in either mode, and
 * always returns null.
 */
package unnamed;

class OptionField extends BasePathRule {

    private RuleOption option;

    OptionField(String placeholder, RuleOption option) {
        super(placeholder);
        this.option = option;
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        BuildState.setOption(state, option);
        return null;
    }

}
