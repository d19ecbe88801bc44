package unnamed;

/**
 * What a {@link NodeEvaluator} compiles a syntax node into: an expression or a statement of the
 * evaluator.
 */
interface EvaluationResult2 {
}
