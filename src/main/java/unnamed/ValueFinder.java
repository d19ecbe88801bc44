/*
 * Abstract base for finders; CompositeFinder treats a null from find as no result and goes on to
 * the next finder.
 */
package unnamed;

public abstract class ValueFinder extends FinderBase {
   public ValueFinder() {
   }
   
   public ValueFinder(final EvalEnvironment<?> cursor) {
      super(cursor);
   }
   
   public abstract EvaluationResult find() throws EvalException;
}
