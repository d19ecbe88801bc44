package unnamed;

/**
 * Marks the constructors of the evaluator nodes that {@link EvaluationContext} and
 * {@link EvaluationManager} call; passed as null.
 */
final class SyntheticMarker {

    private SyntheticMarker() {
    }
}
