package unnamed;

import com.sun.jdi.Value;

/** A value of {@link EvaluationManager}'s expressions: a literal, a boolean, an object, void. */
abstract class Expression {
    /** The name of the value's type; null when it is not known. */
    final String typeName;

    Expression(String typeName) {
        this.typeName = typeName;
    }

    /** The value in the debuggee. */
    public abstract Value toValue();

    /** The value as the user reads it. */
    public abstract String getText();
}
