/*
 * Wraps a debugger local variable as a Variable whose type the manager works out when it is built.
 * Each evaluate returns a LocalVariableSetter2 bound to that variable. Only when retrieveValue is
 * true does it read the local through the manager and store the value, converted to the variable's
 * type, in the setter.
 */
package unnamed;

import com.sun.jdi.LocalVariable;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

// Variable standing for a local variable of the current frame
final class LocalVariableValue extends Variable {
   private LocalVariable variable;
   final EvaluationManager manager;
   
   private LocalVariableValue(EvaluationManager manager, LocalVariable variable, String name, EvalEnvironment<?> file) {
      super(name, file);
      this.manager = manager;
      this.variable = variable;
      
      Type type = manager.typeOf(this.variable);
      this.setType(type);
   }
   
   @Override
   public ValueSetter evaluate(boolean retrieveValue) throws EvalException {
      LocalVariableSetter2 setter = new LocalVariableSetter2(manager, this.variable);
      
      if(retrieveValue) {
         // No null check comes first here, unlike the field variables, because a local has no
         // target object to check.
         Value value = manager.readLocal(variable);
         setter.value = manager.convertValue(value, this.getType());
      }
      
      return setter;
   }
   
   @Override
   public boolean canSet() {
      return false;
   }
   
   @Override
   public boolean isMutable() {
      return false;
   }
   
   LocalVariableValue(EvaluationManager manager, LocalVariable variable, String name, EvalEnvironment<?> cursor, SyntheticMarker marker) {
      this(manager, variable, name, cursor);
   }
}
