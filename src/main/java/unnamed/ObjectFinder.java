package unnamed;

// Yields nothing when the checked value holds, else fails with a message
public final class ObjectFinder extends ValueFinder {
   final EvaluationManager manager;

   private ObjectFinder(EvaluationManager manager, TypeRef objectSource, TypeRef nullSource) {
      super();
      this.manager = manager;
      this.objectSource = objectSource;
      this.nullSource = nullSource;
   }
   
   @Override
   public EvaluationResult find() throws EvalException {
      NullableValue value = (NullableValue) manager.resolveValue(this.objectSource.getValue());
      
      try {
         if(NullableValue.isTrue(value)) 
            return null;
         
         if(this.nullSource == null) 
            throw new EvalException(manager, ObjectFinder.messages[0]);
         
         throw new EvalException(manager, ObjectFinder.messages[1] + this.nullSource.getValue().getText());
      } catch(EvalException ex) {
         throw ObjectFinder.rethrow(ex);
      }
   }
   
   ObjectFinder(EvaluationManager manager, TypeRef objectSource, TypeRef nullSource, SyntheticMarker marker) {
      this(manager, objectSource, nullSource);
   }
   
   private static EvalException rethrow(final EvalException ex) {
      return ex;
   }
   
   private TypeRef objectSource;
   private TypeRef nullSource;
   
   private static final String[] messages;
   
   private static char[] decodeChars(final String xorString) {
      final char[] array = xorString.toCharArray();
      if (array.length < 2) {
         final int n = 0;
         array[n] ^= '\u0010';
      }
      return array;
   }
   
   private static String xorDecode(int i, final char[] array) {
      for (int j = array.length, k = 0; j > k; ++k) {
         array[k] ^= i ^ "f\\n-*v\u0010".charAt(k % 7);
      }
      return new String(array).intern();
   }
   
   static {
      final String[] messages2 = new String[2];
      java.util.Arrays.fill(messages2, "");
      int n2 = 0;
      final String xorString = "";
      final int length = xorString.length();
      char c = '\u000f';
      int n3 = -1;
      while (length > 0) {
         ++n3;
         final String s = xorDecode(3, decodeChars(xorString.substring(n3, n3 + c)));
         messages2[n2++] = s;
         if ((n3 += c) >= length) {
            break;
         }
         c = xorString.charAt(n3);
      }
      messages = messages2;
   }
}
