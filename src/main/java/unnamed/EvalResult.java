package unnamed;

/**
 * How a statement of the evaluator ended when it did not end normally (normal completion is
 * null): a break ({@link StringOperand}), a continue ({@link TextOperand}) or a return
 * ({@link TypedOperand}).
 */
interface EvalResult {
}
