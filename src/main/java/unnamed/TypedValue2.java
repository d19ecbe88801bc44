package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * A variable kept by name outside the debuggee's frames ({@link VariableStore}): its type, its
 * value and whether it is final.
 */
class TypedValue2 {
  final Type type;
  final boolean isFinal;
  private Value value;

  TypedValue2(Type type, Value value, boolean isFinal) {
    this.type = type;
    this.value = value;
    this.isFinal = isFinal;
  }

  public Value getValue() {
    return value;
  }

  void setValue(Value value) {
    this.value = value;
  }
}
