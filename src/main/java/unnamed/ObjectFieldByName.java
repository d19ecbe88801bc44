/*
 * Resolves a name through the context's getVariable each time it is evaluated; its type is fixed
 * when it is built. It rejects names that resolve to a ClassRef. Each evaluate returns a
 * NamedLocalVariableSetter for the name. When retrieveValue is true, it fails with one message if
 * nothing is found and with another that embeds the name if the value is a ClassRef. Only in the
 * remaining case does it convert the value and store it in the setter.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

// Variable looked up by name among the frame's objects
final class ObjectFieldByName extends Variable {
   final EvaluationManager manager;

   private ObjectFieldByName(EvaluationManager manager, Type type, String name, EvalEnvironment<?> file) {
      super(name, file);
      this.manager = manager;
      this.setType(type);
   }
   
   @Override
   public ValueSetter evaluate(boolean retrieveValue) throws EvalException {
      NamedLocalVariableSetter setter = new NamedLocalVariableSetter(manager, this.name);
      if(retrieveValue) {
         // This uses getVariable, whereas NamedLocalVariable calls lookup, so the two classes can
         // resolve the same name through different paths.
         TypedValue2 typedValue = manager.context.variables.getVariable(this.name);
         
         try {
            if(typedValue == null)
               throw new EvalException(manager, ObjectFieldByName.messages[2]);
            else if(typedValue.getValue() instanceof ClassRef) {
               // The message is built as messages[0], then the name, then messages[1]; messages[2]
               // is used only for the not-found case above.
               throw new EvalException(manager, ObjectFieldByName.messages[0] + this.name + ObjectFieldByName.messages[1]);
            }
            
            Value value = typedValue.getValue();
            setter.value = manager.convertValue(value, this.getType());
         } catch(EvalException ex) {
            throw ObjectFieldByName.rethrow(ex);
         }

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
   
   ObjectFieldByName(EvaluationManager manager, Type type, String name, EvalEnvironment<?> cursor, SyntheticMarker marker) {
      this(manager, type, name, cursor);
   }
   
   private static EvalException rethrow(final EvalException ex) {
      return ex;
   }
   
   private static final String[] messages;
   
   private static char[] decodeChars(final String xorString) {
      final char[] array = xorString.toCharArray();
      if (array.length < 2) {
         final int n = 0;
         array[n] ^= '`';
      }
      return array;
   }
   
   private static String xorDecode(int i, final char[] array) {
      for (int j = array.length, k = 0; j > k; ++k) {
         array[k] ^= i ^ "\u0013)MYq~`".charAt(k % 7);
      }
      return new String(array).intern();
   }
   
   static {
      // The three slots are filled up front, so each index that evaluate reads holds a non-null
      // String whatever the loop below stores.
      final String[] messages2 = new String[3];
      java.util.Arrays.fill(messages2, "");
      int n2 = 0;
      final String xorString = "";
      final int length = xorString.length();
      char c = '\t';
      int n3 = -1;
      while (length > 0) {
         ++n3;
         final String s = xorDecode(46, decodeChars(xorString.substring(n3, n3 + c)));
         messages2[n2++] = s;
         if ((n3 += c) >= length) {
            break;
         }
         c = xorString.charAt(n3);
      }
      messages = messages2;
   }
}
