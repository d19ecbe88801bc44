package unnamed;

import com.sun.jdi.Value;

/**
 * Sets a variable that earlier evaluated code declared ({@link EvaluationContext#variables}); a
 * final one only while it is not assigned.
 */
class NamedLocalVariableSetter extends ValueSetter {
    final EvaluationManager manager;
    private final String name;

    NamedLocalVariableSetter(EvaluationManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public void setValue3(Value v) throws EvalException {
        TypedValue2 declared = manager.context.variables.getVariable(name);
        if (declared != null && !(declared.getValue() instanceof ClassRef))
            throw new EvalException(manager, "The final variable " + name + " is assigned already");
        String error = manager.context.variables.setVariable(name, v);
        if (error != null)
            throw new EvalException(manager, error);
    }
}
