package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * The value of a variable of the evaluator that was declared without one: it is not assigned
 * yet. {@link ObjectDefault} is the same for variables of a reference type.
 */
class ClassRef implements Value {
  final EvaluationContext context;

  ClassRef(EvaluationContext context) {
    this.context = context;
  }

  public Type type() {
    return null;
  }

  public VirtualMachine virtualMachine() {
    return context.virtualMachine;
  }
}
