package unnamed;

abstract class ArrayElementBase extends ExpressionNode {
   protected String name;

   protected ArrayElementBase(String name, EvalEnvironment<?> env) {
      super(env);
      this.name = name;
   }

   @Override
   public TypedValue getResult() throws EvaluateException, EvaluationFailure {
      return evaluate(true).getOwner();
   }

   public abstract AbstractValueSetter evaluate(boolean doNullCheck) throws EvaluateException, EvaluationFailure;

   public abstract boolean isAssignable();
}
