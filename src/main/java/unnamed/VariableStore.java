package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.HashMap;
import java.util.Map;

/**
 * The variables that the evaluated code declares outside any block: they live on after the
 * statement that declares them, for the next evaluations in the same context.
 */
class VariableStore {
  private final Map<String, TypedValue2> variables = new HashMap<String, TypedValue2>();

  /** Declares the variable, in place of an earlier one of the same name. */
  public void define(Type type, Value value, String name, boolean isFinal) {
    variables.put(name, new TypedValue2(type, value, isFinal));
  }

  public TypedValue2 lookup(String name) {
    return variables.get(name);
  }

  public boolean hasVariable(String name) {
    return variables.containsKey(name);
  }

  /** The variable of the name if it is final, so that its value may be set once only; else null. */
  public TypedValue2 getVariable(String name) {
    TypedValue2 variable = variables.get(name);
    return variable != null && variable.isFinal ? variable : null;
  }

  /** Sets the variable's value; gives the error, or null when it is set. */
  public String setVariable(String name, Value value) {
    TypedValue2 variable = variables.get(name);
    if (variable == null)
      return "No variable " + name;
    variable.setValue(value);
    return null;
  }
}
