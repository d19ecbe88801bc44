package unnamed;

/**
 * Compiles one kind of syntax node, standing at the given place, into an evaluator node.
 */
interface NodeEvaluator {

    EvaluationResult2 evaluate(EvalEnvironment<?> env, EvaluationContext context) throws EvaluationError;
}
