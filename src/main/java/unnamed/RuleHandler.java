package unnamed;

/** How a started command is connected: the placeholder rules of PathExpander choose one. */
enum RuleHandler {
    PIPE_CONNECT,
    CONSOLE_CONNECT,
    DOSWIN_CONNECT,
    DEBUG_CONNECT,
    CYGWIN_DOS_CONNECT,
    CYGWIN_CONNECT
}
