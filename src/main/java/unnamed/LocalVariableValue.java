package unnamed;

import com.sun.jdi.LocalVariable;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

// Variable standing for a local variable of the current frame
final class LocalVariableValue extends Variable {
   private LocalVariable variable;
   final EvaluationManager this$0;
   
   private LocalVariableValue(EvaluationManager this$0, LocalVariable variable, String name, EvalEnvironment<?> file) {
      super(name, file);
      this.this$0 = this$0;
      this.variable = variable;
      
      Type type = this$0.typeOf(this.variable);
      this.setType(type);
   }
   
   @Override
   public ValueSetter evaluate(boolean retrieveValue) throws EvalException {
      LocalVariableSetter2 setter = new LocalVariableSetter2(this$0, this.variable);
      
      if(retrieveValue) {
         Value value = this$0.readLocal(variable);
         setter.value = this$0.convertValue(value, this.getType());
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
