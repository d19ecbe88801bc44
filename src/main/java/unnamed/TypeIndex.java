package unnamed;

/**
 * The type index {@link EvaluationContext} holds; a statement of the evaluator
 * ({@link StringLookupEvaluator}) sets the name it is keyed by.
 */
class TypeIndex {
    private String key;

    static void setKey(TypeIndex index, String key) {
        index.key = key;
    }
}
