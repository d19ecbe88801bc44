/*
 * Adds its fixed flag bits to the build state's flags and returns null. For example, flags 0b0100
 * applied to 0b0001 give 0b0101.
 */
package unnamed;

class FlagOrField extends BasePathRule {

    private int flags;

    FlagOrField(String placeholder, int flags) {
        super(placeholder);
        this.flags = flags;
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        // ORing keeps any bits already set by other rules.
        BuildState.setFlags(state, BuildState.getFlags(state) | flags);
        return null;
    }

}
