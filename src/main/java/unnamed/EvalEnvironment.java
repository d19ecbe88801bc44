package unnamed;

/**
 * Where an evaluator node stands in the evaluated source: each node is built with one, and
 * {@link EvaluationContext} reports a node's errors against it.
 */
class EvalEnvironment<T> {
    /** The syntax node the evaluator node is built from. */
    final T node;

    EvalEnvironment(T node) {
        this.node = node;
    }
}
