package unnamed;

/**
 * How a statement of {@link EvaluationManager} completed when not normally (a normal completion is
 * null): what the evaluation shows at its end ({@link ExpressionValue}, {@link MessageResult},
 * {@link MessageValue}).
 */
abstract class EvaluationResult {
}
