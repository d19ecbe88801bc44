package unnamed;

import com.sun.jdi.Value;

/**
 * A local variable declared in the evaluated code, held by {@link EvaluationContext#localVars}
 * for the block that declares it: its value, whether it is final, and how it was declared.
 */
class ValueHolder2 {
  private Value value;
  private boolean flag;
  private TypeInfo frame;

  ValueHolder2(SyntheticMarker marker) {
  }

  static void setValue(ValueHolder2 holder, Value value) {
    holder.value = value;
  }

  static void setFlag(ValueHolder2 holder, boolean isFinal) {
    holder.flag = isFinal;
  }

  static void setFrame(ValueHolder2 holder, TypeInfo kind) {
    holder.frame = kind;
  }

  public Value getValue() {
    return value;
  }

  public void setValue(Value value) {
    this.value = value;
  }

  /** Whether the variable is final. */
  public boolean getFlag() {
    return flag;
  }

  /** How the variable was declared; null for a plain local. */
  public TypeInfo getFrame() {
    return frame;
  }
}
