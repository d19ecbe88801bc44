package unnamed;

public abstract class ValueFinder extends FinderBase {
   public ValueFinder() {
   }
   
   public ValueFinder(final Cursor cursor) {
      super(cursor);
   }
   
   public abstract FindResult find() throws EvalException;
}
