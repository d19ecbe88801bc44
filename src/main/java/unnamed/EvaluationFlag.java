package unnamed;

/** What {@link ExpressionEvaluator} tells about an evaluated expression beside its value. */
enum EvaluationFlag {
    /** The expression is not made of others: shown inside a longer one, it needs no parentheses. */
    DONT_NEED_PAREN
}
