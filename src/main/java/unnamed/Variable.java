package unnamed;

/**
 * A variable of {@link EvaluationManager}'s expressions (a field, an array element, a local...):
 * gives the setter that assigns it, holding its value when asked to read it.
 */
abstract class Variable extends TypeRef {
    final String name;

    Variable(String name, EvalEnvironment<?> env) {
        super(env);
        this.name = name;
    }

    /** The setter of the variable; with {@code retrieveValue} its {@code value} is the variable's value. */
    abstract ValueSetter evaluate(boolean retrieveValue) throws EvalException;

    abstract boolean canSet();

    abstract boolean isMutable();

    @Override
    Expression getValue() throws EvalException {
        return evaluate(true).value;
    }
}
