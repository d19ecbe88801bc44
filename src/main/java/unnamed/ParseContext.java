package unnamed;

/**
 * The surroundings an expression is parsed in; {@link ExpressionParser} hands it on
 * through its parse steps and rules unchanged.
 */
class ParseContext {
}
