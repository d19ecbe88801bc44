/*
 * Wraps one instance field of a target object as a Variable whose type the manager works out from
 * the field when it is built. Each evaluate builds an ObjectFieldSetter for the target and field.
 * Only when the value is asked for does it check the target for null, read the field through the
 * manager and store the value, converted to the variable's type, in the setter.
 */
package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

// Variable standing for an instance field of an object
final class FieldVariable extends Variable {
   private TypeRef objectValue;
   private Field field;
   final EvaluationManager manager;
   
   private FieldVariable(EvaluationManager manager, TypeRef objectValue, Field field, String name, EvalEnvironment<?> file) {
      super(name, file);
      this.manager = manager;
      this.objectValue = objectValue;
      this.field = field;
      
      Type type = manager.typeOf(this.field);
      this.setType(type);
   }
   
   @Override
   public ValueSetter evaluate(boolean retrieveValue) throws EvalException {
      // The target is evaluated before the setter is made, even when retrieveValue is false, so an
      // error in the target surfaces either way.
      ValueHolder targetHolder = (ValueHolder)this.objectValue.getValue();
      
      ObjectFieldSetter setter = new ObjectFieldSetter(manager, targetHolder, this.field);
      
      try {
         if(retrieveValue) {
            // Throw exception if target is null
            if(ValueHolder.referenceOf(targetHolder) == null)
               throw new EvalException(manager, manager.nullReferenceMessage());
            // This is reached only after the null check, so readField always gets a non-null
            // reference.
            Value value = manager.readField(ValueHolder.referenceOf(targetHolder), this.field);
            setter.value = manager.convertValue(value, this.getType());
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
