package unnamed;

import com.sun.jdi.LocalVariable;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

// Variable standing for a local variable of the current frame
final class LocalVariableValue extends Variable {
   private LocalVariable variable;
   final EvaluationManager this$0;
   
   private LocalVariableValue(EvaluationManager this$0, LocalVariable variable, String name, Cursor file) {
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
         Value value = EvaluationManager.access$7800(this$0, variable, null);
         setter.value = EvaluationManager.access$3000(this$0, value, this.getType());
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
   
   LocalVariableValue(EvaluationManager manager, LocalVariable variable, String name, Cursor cursor, SyntheticMarker marker) {
      this(manager, variable, name, cursor);
   }
}
