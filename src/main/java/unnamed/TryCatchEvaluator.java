/*
 * Evaluates try / catch / finally. One scope is pushed around the whole statement. An
 * EvaluateException from the try block is matched against the catch clauses in list order, by
 * testing whether the exception object's runtime type is assignable to the type of the clause's
 * first declared variable. The first match runs in its own nested scope, with the exception bound
 * to that variable name. Finally runs on the normal, handled and unmatched paths; its non-null
 * result overrides the try or catch outcome, and the outer scope is popped after it.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.HashMap;
import java.util.List;

class TryCatchEvaluator extends BaseEvaluator {
    private BaseEvaluator tryEvaluator;
    /**
     * Each holder pairs a LocalDeclarationEvaluator describing the catch variable (getSession)
     * with the clause body evaluator (getListener).
     */
    private List<SessionListenerHolder> catchClauses;
    private BaseEvaluator finallyEvaluator;
    final EvaluationContext context;

    @Override
    public EvalResult evaluate() throws EvaluateException,EvaluationError2 {
        EvalResult result = null;
        EvaluateException evaluateException = null;
        // Outer scope for the whole statement; the exit paths below pop it after finally has run.
        context.pushScope();
        EvaluateException thrown;
        uncaught:
        {
            handled:
            {
                try {
                    try {
                        result = tryEvaluator.evaluate();
                    } catch (EvaluateException e) {
                        thrown = e;

                        ObjectValue exceptionVal = EvaluateException.getObjectValue(thrown);
                        // Catch types are compared against the runtime type of the thrown object's
                        // reference, not a static type.
                        Type exceptionType = JdiUtil.typeOf((Value) ObjectValue.getReference(exceptionVal));
                        for (SessionListenerHolder clause : catchClauses) {
                            LocalDeclarationEvaluator localDecl = SessionListenerHolder.getSession(clause);
                            VariableDeclaration declaration = (VariableDeclaration) LocalDeclarationEvaluator.getVariables(localDecl).get(0);
                            // Clauses are tested in order, and the first one whose type accepts
                            // the exception wins; later clauses are not tested.
                            if (!EvaluationContext.isAssignable(this.context, exceptionType, VariableDeclaration.getType(declaration), null)) {
                                continue;
                            }

                            // bind the caught exception to the clause variable in a new scope
                            context.pushScope();
                            if (context.localVars == null) {
                                context.localVars = new HashMap();
                            }

                            ValueHolder2 valHolder = new ValueHolder2(null);
                            ValueHolder2.setFlag(valHolder, LocalDeclarationEvaluator.getIsPublic(localDecl));
                            ValueHolder2.setFrame(valHolder, LocalDeclarationEvaluator.getType(localDecl));
                            ValueHolder2.setValue(valHolder, ObjectValue.getReference(exceptionVal));
                            // The name is also added to the innermost scope list, which is the one
                            // just pushed, so the binding belongs to this clause's scope.
                            context.localVars.put(VariableDeclaration.getName(declaration), valHolder);
                            ((List)context.scopeStack.get(context.scopeStack.size() - 1)).add(VariableDeclaration.getName(declaration));
                            try {
                                result = (SessionListenerHolder.getListener(clause)).evaluate();
                            } catch (EvaluateException bodyException) {
                                // Kept rather than thrown at once, so that finally still runs; it
                                // is thrown after the outer scope has been popped.
                                evaluateException = bodyException;
                            } finally {
                                // Pops the clause scope first, so the outer scope is on top again
                                // for the popScope calls that follow.
                                context.popScope();
                            }
                            // Skips the unmatched-exception code and continues with the handled
                            // path.
                            break handled;
                        }
                        // No clause matched, so control moves past the handled block to the code
                        // that rethrows the original exception.
                        break uncaught;
                    }
                } catch (Throwable t) {
                    // Any other Throwable escaping the try, such as EvaluationError2, still runs
                    // finally and pops the outer scope before it is rethrown.
                    if (this.finallyEvaluator != null) {
                        this.finallyEvaluator.evaluate();
                        context.popScope();
                    } else {
                        context.popScope();
                        if (evaluateException != null) {
                            throw evaluateException;
                        }
                    }
                    throw t;
                }

                // the try block completed without an exception
                if (this.finallyEvaluator != null) {
                    EvalResult finallyResult = this.finallyEvaluator.evaluate();
                    context.popScope();
                    if (finallyResult != null) {
                        // A non-null finally result replaces the try result; for example, a result
                        // produced in finally wins over one produced in the try block.
                        result = finallyResult;
                    }
                    return result;
                }
                context.popScope();
                if (evaluateException != null) {
                    throw evaluateException;
                }
                return result;
            }

            // a catch clause handled the exception
            if (this.finallyEvaluator != null) {
                EvalResult finallyResult = this.finallyEvaluator.evaluate();
                context.popScope();
                if (finallyResult != null) {
                    // A non-null finally result is returned, and any pending exception from the
                    // catch body is discarded.
                    return finallyResult;
                }
            } else {
                context.popScope();
            }
            if (evaluateException != null) {
                throw evaluateException;
            }
            return result;
        }

        // no catch clause matched the exception
        evaluateException = thrown;
        if (this.finallyEvaluator != null) {
            EvalResult finallyResult = this.finallyEvaluator.evaluate();
            context.popScope();
            if (finallyResult != null) {
                // As on the other paths, a non-null finally result discards the unmatched
                // exception.
                return finallyResult;
            }
        } else {
            context.popScope();
        }
        if (evaluateException != null) {
            throw evaluateException;
        }
        return result;
    }

    TryCatchEvaluator(EvaluationContext evaluationContext, List labels, BaseEvaluator tryEvaluator, List catchClauses, BaseEvaluator finallyEvaluator, EvalEnvironment environment) {
        this.context = evaluationContext;
        super(evaluationContext, labels, environment);
        this.tryEvaluator = tryEvaluator;
        this.catchClauses = catchClauses;
        this.finallyEvaluator = finallyEvaluator;
    }

}
