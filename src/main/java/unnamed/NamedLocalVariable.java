/*
 * Resolves a variable by name in the evaluation context's variable table each time it is
 * evaluated; its type is fixed when it is built. Each evaluate returns a NamedLocalVariableSetter
 * for the name. When retrieveValue is true it looks the name up and throws EvalException with a
 * fixed message if the lookup yields null. Otherwise it stores the value, converted to the
 * variable's type, in the setter.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

// Variable looked up by name in the frame; fails when it is not there
final class NamedLocalVariable extends Variable {
   /**
    * This is the message for a failed lookup, built once when the class loads by the two helpers
    * at the end of the class.
    */
   private static final String lookupErrorMessage = xorDecode(23, decodeChars(""));
   final EvaluationManager manager;
   
   private NamedLocalVariable(EvaluationManager manager, Type type, String name, EvalEnvironment<?> file) {
      super(name, file);
      this.manager = manager;
      this.setType(type);
   }
   
   @Override
   public ValueSetter evaluate(boolean retrieveValue) throws EvalException {
      NamedLocalVariableSetter setter = new NamedLocalVariableSetter(manager, this.name);
      if(retrieveValue) {
         // The lookup runs at evaluate time rather than at construction, so it sees the variable
         // table as it stands when the value is needed.
         TypedValue2 typedValue = manager.context.variables.lookup(this.name);
         try {
            if(typedValue == null)
               throw new EvalException(manager, NamedLocalVariable.lookupErrorMessage);
         } catch(EvalException ex) {
            throw NamedLocalVariable.rethrow(ex);
         }
         
         // typedValue cannot be null here, because the null case has already thrown.
         Value value = typedValue.getValue();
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
   
   NamedLocalVariable(EvaluationManager manager, Type type, String name, EvalEnvironment<?> cursor, SyntheticMarker marker) {
      this(manager, type, name, cursor);
   }
   
   private static EvalException rethrow(final EvalException ex) {
      return ex;
   }
   
   private static char[] decodeChars(final String xorString) {
      final char[] array = xorString.toCharArray();
      if (array.length == 1) {
         final int n = 0;
         array[n] ^= '\u001b';
      }
      return array;
   }
   
   private static String xorDecode(int i, final char[] array) {
      for (int j = array.length, k = 0; j > k; ++k) {
         array[k] ^= i ^ ";ETvC|\u001b".charAt(k % 7);
      }
      return new String(array).intern();
   }
}
