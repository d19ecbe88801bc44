package unnamed;

/**
 * One else-if branch of an if statement: its condition (null for the final else) and its body.
 */
final class BindingPair {
    private final Expression2 first;
    private final BaseEvaluator second;

    BindingPair(Expression2 first, BaseEvaluator second) {
        this.first = first;
        this.second = second;
    }

    static Expression2 first(BindingPair pair) {
        return pair.first;
    }

    static BaseEvaluator second(BindingPair pair) {
        return pair.second;
    }
}
