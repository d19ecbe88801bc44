package unnamed;

/**
 * What PathExpander makes of a command template: the expanded text, or an error that stopped the
 * expansion, and what the placeholder rules set on the way (a message for the user, flags, how the
 * process is connected, whether its input is echoed).
 */
class BuildState {
    private String value;
    private String error;
    private String message;
    private int flags;
    private RuleHandler handler;
    private RuleOption option;

    BuildState(ConstructorMarker marker) {
    }

    static String getValue(BuildState state) {
        return state.value;
    }

    static void setValue(BuildState state, String value) {
        state.value = value;
    }

    static String getError(BuildState state) {
        return state.error;
    }

    static void setError(BuildState state, String error) {
        state.error = error;
    }

    static void setMessage(BuildState state, String message) {
        state.message = message;
    }

    static int getFlags(BuildState state) {
        return state.flags;
    }

    static void setFlags(BuildState state, int flags) {
        state.flags = flags;
    }

    static RuleHandler getHandler(BuildState state) {
        return state.handler;
    }

    static void setHandler(BuildState state, RuleHandler handler) {
        state.handler = handler;
    }

    static RuleOption getOption(BuildState state) {
        return state.option;
    }

    static void setOption(BuildState state, RuleOption option) {
        state.option = option;
    }
}
