/*
 * Base for evaluator values that carry a JDI Type and expose a mirrored JDI Value. Equality and
 * hashing depend only on getValue, so two wrappers of different classes are equal when their
 * mirrored values are equal, and two null values are equal.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

abstract class TypedValue implements Operand {
  private Type type;

  TypedValue(Type type) {
    this.type = type;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof TypedValue)) {
      return false;
    }
    Value val = this.getValue();
    Value otherVal = ((TypedValue)obj).getValue();
    return val == null ? otherVal == null : val.equals(otherVal);
  }

  public Type getType() {
    return type;
  }

  public abstract Value getValue();

  public int hashCode() {
    Value value = getValue();
    // A null value hashes to 0, consistent with equals treating two null values as equal.
    return value == null ? 0 : value.hashCode();
  }

  public abstract String format() throws EvaluateException, EvaluationError2;
}
