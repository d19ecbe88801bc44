/*
 * Builds evaluator nodes by hand and runs them through an EvaluationManager against a debuggee
 * that is launched once for the class and stopped in a frame. Each test gets a fresh manager.
 * Helpers stand in for parsed code: node wraps a fixed Expression as a TypeRef, yielding makes a
 * statement whose result is a variable's value, and tryCatch assembles a ChainedEvaluator with one
 * catch clause that binds e. The tests read and write fields, array elements, locals and statics,
 * check which clause catches a throw and how finally acts on it, and check the errors that
 * variables raise.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The workbench evaluator's variables and statements run through EvaluationManager in a debuggee stopped in Target.stop. */
class EvaluationManagerTest {
    /**
     * Shared by all tests: the process is not relaunched, so values one test writes (cells[1], n,
     * count) stay for the tests that run after it.
     */
    static Debuggee debuggee;
    static StackFrameInfo frame;
    EvaluationManager mgr;
    ReferenceType target;

    @BeforeAll
    static void launch() throws Exception {
        debuggee = new Debuggee();
        frame = new StackFrameInfo(debuggee.thread, 0);
    }

    @AfterAll
    static void exit() {
        debuggee.close();
    }

    @BeforeEach
    void manager() {
        // A new manager for each test; the future passed in is never completed here.
        mgr = new EvaluationManager(debuggee.vm, frame, new CompletableFuture<Void>());
        target = debuggee.type("Target");
    }

    /** An expression whose value is given. */
    TypeRef node(Expression value, Type type) {
        // An anonymous TypeRef whose getValue returns the given expression, with its type set from
        // the argument.
        TypeRef node = new TypeRef(null) {
            Expression getValue() {
                return value;
            }
        };
        node.setType(type);
        return node;
    }

    /** A statement that completes with the variable's value. */
    ValueFinder yielding(Variable variable) {
        return new ValueFinder() {
            public EvaluationResult find() throws EvalException {
                return new ExpressionValue(variable.getValue());
            }
        };
    }

    Variable cells() {
        // The frame's this object, typed as Target, is the receiver for the field cells.
        TypeRef self = node(new ValueHolder(frame.getThisObject(), target), target);
        return new FieldVariable(mgr, self, target.fieldByName("cells"), "cells", null, null);
    }

    /** null.cells: reading it throws the debuggee's NullPointerException. */
    Variable nullCells() {
        return new FieldVariable(mgr, node(new ValueHolder(null, target), target), target.fieldByName("cells"), "cells", null, null);
    }

    ChainedEvaluator tryCatch(ValueFinder body, String caught, ValueFinder clause, ValueFinder fin) {
        // The single clause declares e with the type looked up from the caught name.
        VariableDeclaration e = new VariableDeclaration("e", mgr.findType(caught), null);
        return new ChainedEvaluator(mgr, body, List.of(new ClauseItem(List.of(e), clause)), fin);
    }

    @Test
    void fieldsElementsLocalsAndStaticsAreReadAndSet() throws Exception {
        // Element 1 of cells reads 5 first; evaluate(false) gives the setter that writes 50 back
        // into the debuggee.
        Variable element = new ArrayElementVariable(mgr, cells(), node(new IntLiteral(mgr, 1), null), null, null);
        assertEquals("5", element.getValue().getText());
        element.evaluate(false).setValue3(debuggee.vm.mirrorOf(50));
        assertEquals("50", element.getValue().getText());

        Variable local = new LocalVariableValue(mgr, frame.getStackFrame().visibleVariableByName("n"), "n", null, null);
        assertEquals("7", local.getValue().getText());
        local.evaluate(false).setValue3(debuggee.vm.mirrorOf(8));
        assertEquals("8", local.getValue().getText());

        Variable count = new StaticFieldVariable(mgr, null, target, target.fieldByName("count"), "count", null, null);
        assertEquals("3", count.getValue().getText());
        count.evaluate(false).setValue3(debuggee.vm.mirrorOf(4));
        assertEquals("4", count.getValue().getText());
    }

    @Test
    void aThrownObjectIsCaughtByTheFirstMatchingClauseWithItsVariableInItsOwnScope() throws Exception {
        // Reading null.cells throws the debuggee's NullPointerException; the clause yields e, the
        // caught object.
        ValueFinder block = new CompositeFinder(mgr, List.of(new ObjectFinder(mgr, nullCells(), null, null)), true);
        ValueFinder clause = yielding(new ThisVariable(mgr, null, "e", null, null));
        EvaluationResult r = tryCatch(block, "java.lang.RuntimeException", clause, null).find();
        assertEquals("java.lang.NullPointerException", ((ExpressionValue) r).getExpression().typeName);
        // After find returns, both the clause's variable and the block's scope have been removed.
        assertTrue(mgr.localValues.isEmpty() && mgr.scopes.isEmpty(), "the clause's and the block's scopes are closed");

        // A clause for Error does not match the NullPointerException, so the throw leaves the try
        // with that object.
        EvalException e = assertThrows(EvalException.class, () -> tryCatch(block, "java.lang.Error", clause, null).find());
        assertEquals("java.lang.NullPointerException", EvalException.thrownValue(e).typeName);
    }

    @Test
    void aFinallyThatCompletesNormallyKeepsThePendingThrowAndOneThatYieldsDiscardsIt() throws Exception {
        ValueFinder fails = new ObjectFinder(mgr, nullCells(), null, null);
        // A CompositeFinder over no statements completes normally; it serves here as both clause
        // and finally.
        ValueFinder normal = new CompositeFinder(mgr, null, false);
        EvalException e = assertThrows(EvalException.class, () -> tryCatch(fails, "java.lang.Error", normal, normal).find());
        assertNotNull(EvalException.thrownValue(e));

        MessageResult done = new MessageResult("done");
        ValueFinder yields = new ValueFinder() {
            public EvaluationResult find() {
                return done;
            }
        };
        // A finally that yields a result replaces the pending throw, and that result is returned
        // as is.
        assertSame(done, tryCatch(fails, "java.lang.Error", normal, yields).find());
    }

    @Test
    void faultsOfTheVariablesRules() throws Exception {
        // Index 3 is past the end of cells, so reading fails with the debuggee's exception and
        // writing also fails.
        Variable outside = new ArrayElementVariable(mgr, cells(), node(new IntLiteral(mgr, 3), null), null, null);
        EvalException e = assertThrows(EvalException.class, outside::getValue);
        assertEquals("java.lang.ArrayIndexOutOfBoundsException", EvalException.thrownValue(e).typeName);
        assertThrows(EvalException.class, () -> outside.evaluate(false).setValue3(debuggee.vm.mirrorOf(1)));

        // With false the assertion fails and there is no thrown object; with true find returns
        // null.
        e = assertThrows(EvalException.class, () -> new ObjectFinder(mgr, node(new NullableValue(mgr, false), null), null, null).find());
        assertNull(EvalException.thrownValue(e), "a failed assert here is the evaluation's failure");
        assertNull(new ObjectFinder(mgr, node(new NullableValue(mgr, true), null), null, null).find());

        // a final variable declared without a value is read only once assigned, and assigned once
        Type type = mgr.findType("int");
        mgr.context.variables.define(type, new ClassRef(mgr.context), "limit", true);
        Variable limit = new ObjectFieldByName(mgr, type, "limit", null, null);
        assertThrows(EvalException.class, limit::getValue);
        limit.evaluate(false).setValue3(debuggee.vm.mirrorOf(9));
        assertEquals("9", limit.getValue().getText());
        assertThrows(EvalException.class, () -> limit.evaluate(false).setValue3(debuggee.vm.mirrorOf(10)));

        // what a bound variable's setter writes, the variable reads
        Variable bound = new ThisVariable(mgr, type, "x", null, null);
        bound.evaluate(false).setValue3(debuggee.vm.mirrorOf(2));
        assertEquals("2", bound.getValue().getText());
    }
}
