/*
 * Base for literals that take a unary sign through applySign, which subclasses apply in place to
 * their stored value. It forwards the manager and type to TypedExpression.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class NumericLiteral extends TypedExpression {
   final EvaluationManager manager;

   public NumericLiteral(EvaluationManager manager, Type expectedType) {
      super(manager, expectedType);
      this.manager = manager;
   }

   public abstract void applySign(char sign);
}
