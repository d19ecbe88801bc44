/*
 * Runs the primary finder in a try/catch/finally pattern, then always runs the fallback finder
 * last. An EvalException from the primary that carries a thrown target value goes to the first
 * matching clause. That clause's body runs in a fresh manager scope, with the thrown reference
 * bound under the clause's declared name. A non-null fallback result replaces the outcome;
 * otherwise any pending error is rethrown.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.HashMap;
import java.util.List;

public class ChainedEvaluator extends ValueFinder {
  final EvaluationManager manager;
  private ValueFinder primary;
  /**
   * Clauses are tried in list order. Each must declare at least one variable, and only its first
   * declaration is used as the binding.
   */
  private List<ClauseItem> fallbacks;
  private ValueFinder fallback;

  public ChainedEvaluator(EvaluationManager manager, ValueFinder primary, List fallbacks, ValueFinder fallback) {
    this.manager = manager;
    this.primary = primary;
    this.fallbacks = fallbacks;
    this.fallback = fallback;
  }

  @Override
  public EvaluationResult find() throws EvalException {
    EvaluationResult r = null;
    EvalException e = null;
    try {
      try {
        r = primary.find();
      }
      catch (EvalException ex) {
        ValueHolder exceptionValue = EvalException.thrownValue(ex);
        // An EvalException with no thrown value skips the clauses. The finally block still runs
        // and, if r is still null, rethrows e instead of letting this return complete.
        if (exceptionValue == null) {
          e = ex;
          return null;
        }
        final Type type = JdiUtil.typeOf((Value) ValueHolder.referenceOf(exceptionValue));
        for (ClauseItem clause : fallbacks) {
          VariableDeclaration binding = ClauseItem.getDeclaration(clause).get(0);
          // The first match wins: the first clause whose declared type accepts the thrown value's
          // runtime type. A broader type listed earlier therefore shadows narrower ones after it.
          if (EvaluationContext.isAssignable(manager.context, type, VariableDeclaration.getType(binding), null)) {
            // bind the thrown value in a new scope and run the matching clause
            manager.enterScope();
            // localValues is created lazily on the first binding.
            if (manager.localValues == null) {
              manager.localValues = new HashMap<>();
            }
            manager.localValues.put(VariableDeclaration.getName(binding), ValueHolder.referenceOf(exceptionValue));
            ((List) manager.scopes.get(manager.scopes.size() - 1)).add(VariableDeclaration.getName(binding));
            try {
              r = ClauseItem.getBody(clause).find();
            }
            catch (EvalException bodyError) {
              e = bodyError;
            }
            finally {
              // exitScope runs even when the body throws, so the scope entered above is always
              // closed. A body error kept in e surfaces from the finally block if the fallback
              // yields nothing.
              manager.exitScope();
            }
            return r;
          }
        }
        // No clause matched, so the original exception is kept for the finally block.
        e = ex;
      }
    }
    finally {
      // The fallback runs on every path, including success. If it throws, its exception replaces
      // any pending one. A non-null result overrides r: if the primary gives A and the fallback
      // gives B, B is returned.
      if (fallback != null) {
        EvaluationResult res = fallback.find();
        if (res != null) {
          r = res;
        }
      }
      if (r == null) {
        if (e != null) {
          throw e;
        }
      }
    }
    return r;
  }

}
