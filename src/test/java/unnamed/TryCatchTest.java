/*
 * Checks the evaluator's try/catch/finally on exception objects created in a live debuggee. Each
 * case builds a TryCatchEvaluator from three pieces: a ThrowEvaluator for the try block, catch
 * clauses made by clause, and an optional finally. It then evaluates the statement and asserts
 * which clause ran, what e was bound to, what was returned or thrown, and that no scope is left
 * open.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.jdi.ObjectReference;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** try/catch/finally of the evaluator, with exception objects of a debuggee. */
class TryCatchTest {
    static EvaluatorDebuggee debuggee;
    final EvaluationContext ctx = new EvaluationContext(debuggee.vm, debuggee.thread, new CompletableFuture<Void>());
    /**
     * Written by the body of whichever clause built by clause runs, so a test can see which
     * exception reference the catch variable held.
     */
    ObjectReference bound;

    @BeforeAll
    static void launch() throws Exception {
        debuggee = new EvaluatorDebuggee();
    }

    @AfterAll
    static void exit() {
        debuggee.close();
    }

    /**
     * Wraps the given exception in an expression that just returns it, so the ThrowEvaluator
     * throws exactly that object and tests can compare it by identity.
     */
    BaseEvaluator throwing(ObjectValue exception) {
        Expression2 value = new Expression2(null) {
            public TypedValue evaluate() {
                return exception;
            }
        };
        return new ThrowEvaluator(ctx, null, value, null);
    }

    /** catch (type e) { remember e; break label; } */
    SessionListenerHolder clause(String type, String label) throws Exception {
        VariableDeclaration e = new VariableDeclaration("e", ctx.findClass(type, null, true), null);
        BaseEvaluator body = new SequenceStep(ctx, null, List.of(new BaseEvaluator(ctx) {
            public EvalResult evaluate() {
                // Read while the clause's scope is still open; the first test later checks that e
                // is gone once the statement finishes.
                bound = (ObjectReference) ctx.localVars.get("e").getValue();
                return null;
            }
        }, new StringStep(ctx, null, label, null, null)), false, null);
        return new SessionListenerHolder(new LocalDeclarationEvaluator(ctx, null, null, false, List.of(e), null), body);
    }

    @Test
    void theFirstMatchingClauseCatchesWithItsVariableBound() throws Exception {
        ObjectValue problem = ctx.formatMessage("java.lang.IllegalStateException", "bad");
        TryCatchEvaluator statement = new TryCatchEvaluator(ctx, null, throwing(problem),
                List.of(clause("java.io.IOException", "io"), clause("java.lang.RuntimeException", "runtime")), null, null);
        // IllegalStateException is not an IOException, so the first clause is skipped. The
        // RuntimeException clause, its superclass, catches it and yields its label.
        assertEquals("runtime", ((StringOperand) statement.evaluate()).getText());
        assertEquals(ObjectValue.getReference(problem), bound);
        assertFalse(ctx.localVars.containsKey("e"), "the variable ends with its clause");
        assertEquals(0, ctx.scopeStack.size());

        TryCatchEvaluator unmatched = new TryCatchEvaluator(ctx, null, throwing(problem), List.of(clause("java.io.IOException", "io")), null, null);
        // With no clause matching, the very object thrown must come back out inside the
        // EvaluateException.
        assertSame(problem, EvaluateException.getObjectValue(assertThrows(EvaluateException.class, unmatched::evaluate)));
    }

    @Test
    void aFinallyThatCompletesNormallyKeepsThePendingException() throws Exception {
        ObjectValue problem = ctx.formatMessage("java.lang.IllegalStateException", "bad");
        BaseEvaluator nothing = new NullResultEvaluator(ctx, null, null);
        TryCatchEvaluator uncaught = new TryCatchEvaluator(ctx, null, throwing(problem), List.of(), nothing, null);
        assertSame(problem, EvaluateException.getObjectValue(assertThrows(EvaluateException.class, uncaught::evaluate)));
        assertEquals(0, ctx.scopeStack.size(), "the statement's scope is closed");

        ObjectValue again = ctx.formatMessage("java.lang.IllegalArgumentException", "again");
        SessionListenerHolder rethrow = new SessionListenerHolder(new LocalDeclarationEvaluator(ctx, null, null, false,
                List.of(new VariableDeclaration("e", ctx.findClass("java.lang.Exception", null, true), null)), null), throwing(again));
        TryCatchEvaluator fromCatch = new TryCatchEvaluator(ctx, null, throwing(problem), List.of(rethrow), nothing, null);
        // The clause matches through Exception but then throws its own exception. The finally
        // completes normally, so the new exception, not the caught one, leaves the statement.
        assertSame(again, EvaluateException.getObjectValue(assertThrows(EvaluateException.class, fromCatch::evaluate)));
        assertEquals(0, ctx.scopeStack.size());

        // a finally that breaks discards the exception
        TryCatchEvaluator broken = new TryCatchEvaluator(ctx, null, throwing(problem), List.of(), new StringStep(ctx, null, "out", null, null), null);
        assertEquals("out", ((StringOperand) broken.evaluate()).getText());
    }
}
