package unnamed;

import com.sun.jdi.Value;

/**
 * Abstract Value setter. This is used by the evaluator to set variables.  
 * It provides a generic means of setting values of various types of variables runtime,
 * such as fields, local variables
 */
abstract class AbstractValueSetter {
  
  private TypedValue owner;
  
  AbstractValueSetter() {
  }
  
  AbstractValueSetter(TypedValue owner) {
    this.owner = owner;
  }
  
  abstract public void setValue2(Value value) throws EvaluateException, EvaluationError2; 
  
  public TypedValue getOwner() throws EvaluateException, EvaluationError2 {
    return owner;
  }
  
  public void setOwner(TypedValue owner) {
    this.owner = owner;
  }
  
}
