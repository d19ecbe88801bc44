/*
 * Reads a named value from the manager's localValues map rather than from the frame; its type is
 * fixed when it is built. Each evaluate returns a MapValueSetter keyed by the same name. When
 * retrieveValue is true, it stores the converted map entry in that setter.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

// Variable whose value is kept in the manager's value map
final class ThisVariable extends Variable {
   final EvaluationManager manager;

   private ThisVariable(EvaluationManager manager, Type type, String name, EvalEnvironment<?> file) {
      super(name, file);
      this.manager = manager;
      this.setType(type);
   }
   
   @Override
   public ValueSetter evaluate(boolean retrieveValue) throws EvalException {
      MapValueSetter setter = new MapValueSetter(manager, this.name);
      
      if(retrieveValue) {
         // No check is made that the key is present; whatever get returns goes straight to
         // convertValue.
         Value value = manager.localValues.get(this.name);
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
   
   ThisVariable(final EvaluationManager manager, final Type type, final String name, final EvalEnvironment<?> cursor, final SyntheticMarker marker) {
      this(manager, type, name, cursor);
   }
}
