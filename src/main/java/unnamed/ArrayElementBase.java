/*
 * Base for assignable element expressions. evaluate() runs the subclass's checked evaluate(true)
 * and returns the value held by the setter it produces.
 */
package unnamed;

abstract class ArrayElementBase extends Expression2 {
   protected String name;

   protected ArrayElementBase(String name, EvalEnvironment<?> env) {
      super(env);
      this.name = name;
   }

   @Override
   public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
      return evaluate(true).getOwner();
   }

   public abstract AbstractValueSetter evaluate(boolean doNullCheck) throws EvaluateException, EvaluationError2;

   public abstract boolean isAssignable();

   public abstract boolean isReadOnly();
}
