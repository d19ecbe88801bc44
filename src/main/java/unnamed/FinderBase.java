package unnamed;

/** A node of {@link EvaluationManager}'s statements and expressions: where it stands in the evaluated source. */
abstract class FinderBase {
    final EvalEnvironment<?> env;

    FinderBase() {
        this(null);
    }

    FinderBase(EvalEnvironment<?> env) {
        this.env = env;
    }
}
