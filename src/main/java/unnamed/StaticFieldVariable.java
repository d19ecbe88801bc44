package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

// Variable standing for a static field of a class
final class StaticFieldVariable extends Variable {
   private TypeRef referenceType;
   private ReferenceType field;
   private Field objectValue;
   final EvaluationManager manager;
   
   private StaticFieldVariable(EvaluationManager manager, TypeRef referenceType, ReferenceType field, Field objectValue, String name, EvalEnvironment<?> file) {
      super(name, file);
      this.manager = manager;
      this.referenceType = referenceType;
      this.field = field;
      this.objectValue = objectValue;
      
      Type type = manager.typeOf(this.objectValue);
      this.setType(type);
   }
   
   @Override
   public ValueSetter evaluate(boolean retrieveValue) throws EvalException {
      try {
         if(this.referenceType != null) 
            this.referenceType.getValue();
      } catch(EvalException ex) {
         throw StaticFieldVariable.rethrow(ex);
      }
      
      StaticFieldSetter setter = new StaticFieldSetter(manager, this.field, this.objectValue);
      if(retrieveValue) {
         Value value = manager.readStaticField(this.field, this.objectValue);
         setter.value = manager.convertValue(value, this.getType());
      }
      
      return setter;
   }
   
   // A final field counts here if it is primitive or of the one listed type
   @Override
   public boolean canSet() {
      if(!this.objectValue.isFinal()) 
         return false;
      
      Type type = manager.typeOf(this.objectValue);
      if(type instanceof PrimitiveType)
         return true;
      
      String typeName = JdiUtil.typeName(type);
      if(typeName.equals(StaticFieldVariable.constantTypeName))
         return true;
      else
         return false;
   }
   
   @Override
   public boolean isMutable() {
      return this.objectValue.isFinal();
   }
   
   StaticFieldVariable(EvaluationManager manager, TypeRef owner, ReferenceType type, Field field, String name, EvalEnvironment<?> cursor, SyntheticMarker marker) {
      this(manager, owner, type, field, name, cursor);
   }
   
   private static EvalException rethrow(final EvalException ex) {
      return ex;
   }
   
   private static final String constantTypeName = xorDecode(105, decodeChars(""));
   
   private static char[] decodeChars(final String xorString) {
      final char[] array = xorString.toCharArray();
      if (array.length == 1) {
         final int n = 0;
         array[n] ^= '~';
      }
      return array;
   }
   
   private static String xorDecode(int i, final char[] array) {
      for (int j = array.length, k = 0; j > k; ++k) {
         array[k] ^= i ^ "\u0003Q\u0013\u000b\u0016\u0008~".charAt(k % 7);
      }
      return new String(array).intern();
   }
}
