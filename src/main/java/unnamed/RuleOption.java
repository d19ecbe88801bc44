package unnamed;

/** Whether a started command's input is echoed: the placeholder rules of PathExpander choose one. */
enum RuleOption {
    ECHO_ON,
    ECHO_OFF
}
