package unnamed;

import java.util.Iterator;
import java.util.List;

// Runs the finders in turn until one yields a result
public class CompositeFinder extends ValueFinder {
   final EvaluationManager manager;

   public CompositeFinder(EvaluationManager manager, List finders, boolean needLocals) {
      super();
      this.manager = manager;
      this.finders = finders;
      this.cleanup = needLocals;
   }
   
   @Override
   public EvaluationResult find() throws EvalException {
      if(this.cleanup) manager.enterScope();
      
      try
      {
         // Null check for the finder list
         if(this.finders == null)
            return null;
         
         for(Iterator iterator = this.finders.iterator();
             iterator.hasNext();) {
            ValueFinder finder = (ValueFinder) iterator.next();
            if(manager.context.cancelToken.isCancelled()) 
               throw new EvalException(manager, CompositeFinder.message);
            
            EvaluationResult result = finder.find();
            if(result != null)
               return result;
         }
      } finally {
         if(this.cleanup) manager.exitScope();
      }
      return null;
   }
   
   private boolean cleanup;
   private List<ValueFinder> finders;
   
   private static final String message = xorDecode(111, decodeChars(""));
   
   private static char[] decodeChars(final String xorString) {
      final char[] array = xorString.toCharArray();
      if (array.length == 1) {
         final int n = 0;
         array[n] ^= 'y';
      }
      return array;
   }
   
   private static String xorDecode(int i, final char[] array) {
      for (int j = array.length, k = 0; j > k; ++k) {
         array[k] ^= i ^ "\"\u0006goHdy".charAt(k % 7);
      }
      return new String(array).intern();
   }
}
