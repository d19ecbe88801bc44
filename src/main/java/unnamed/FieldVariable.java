package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

// Variable standing for an instance field of an object
final class FieldVariable extends Variable {
   private TypeRef objectValue;
   private Field field;
   final EvaluationManager this$0;
   
   private FieldVariable(EvaluationManager this$0, TypeRef objectValue, Field field, String name, EvalEnvironment<?> file) {
      super(name, file);
      this.this$0 = this$0;
      this.objectValue = objectValue;
      this.field = field;
      
      Type type = this$0.typeOf(this.field);
      this.setType(type);
   }
   
   @Override
   public ValueSetter evaluate(boolean retrieveValue) throws EvalException {
      ValueHolder targetHolder = (ValueHolder)this.objectValue.getValue();
      
      ObjectFieldSetter setter = new ObjectFieldSetter(this$0, targetHolder, this.field);
      
      try {
         if(retrieveValue) {
            // Throw exception if target is null
            if(ValueHolder.referenceOf(targetHolder) == null)
               throw new EvalException(this$0, this$0.nullReferenceMessage());
            Value value = this$0.readField(ValueHolder.referenceOf(targetHolder), this.field);
            setter.value = this$0.convertValue(value, this.getType());
         }
      } catch(EvalException ex) {
         throw FieldVariable.rethrow(ex);
      }
      
      return setter;
   }
   
   @Override
   public boolean canSet() { return false; }
   
   @Override
   public boolean isMutable() {
      return this.field.isFinal();
   }
   
   FieldVariable(EvaluationManager manager, TypeRef target, Field field, String name, EvalEnvironment<?> cursor, SyntheticMarker marker) {
      this(manager, target, field, name, cursor);
   }
   
   private static EvalException rethrow(final EvalException ex) {
      return ex;
   }
}
