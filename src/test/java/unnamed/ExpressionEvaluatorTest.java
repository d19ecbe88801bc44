/*
 * Checks the expression evaluator against a live virtual machine that is stopped as its main
 * starts and shared by all tests of the class. The eval helper fixes every evaluator option and
 * evaluates in the stopped thread's top frame, so tests vary only the text and any named
 * variables. Values are compared with mirrors made by the same machine. Failures come back as
 * results: a ThrowingResult carries an exception raised in the debuggee, and other abort results
 * carry a message.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.VirtualMachine;

import java.util.EnumSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Expressions typed by the user are parsed, compiled and evaluated in a debuggee stopped as its main starts. */
class ExpressionEvaluatorTest {
    static EvaluatorDebuggee debuggee;
    static VirtualMachine vm;

    /**
     * One debuggee serves every test, so a value that one test writes in the debuggee stays there
     * for the rest.
     */
    @BeforeAll
    static void launch() throws Exception {
        debuggee = new EvaluatorDebuggee();
        vm = debuggee.vm;
    }

    @AfterAll
    static void exit() {
        debuggee.close();
    }

    /** Evaluates in the top frame as the debugger's context does. */
    static EvaluationResult3 eval(String expression, NamedArgument... variables) {
        return ExpressionEvaluator.evaluate(null, expression, new StackFrameInfo(debuggee.thread, 0), vm, null, null, null, variables,
                false, false, EnumSet.of(ClassLoadingFlag.FORCE_CLASS_LOADING), null, null, null, "", "", null);
    }

    /**
     * Asserts a plain abort rather than an exception thrown in the debuggee, and returns its
     * message for comparison.
     */
    static String failure(String expression) {
        AbortResult result = assertInstanceOf(AbortResult.class, eval(expression).getValue(), expression);
        assertFalse(result instanceof ThrowingResult, expression);
        return result.message();
    }

    @Test
    void anExpressionIsEvaluatedWithTheNamesOfTheStoppedFrame() {
        // Traced: 12 * 3 = 36, and 10 / 4 = 2 in int division, so boxed % 10 must be 1 to give 36
        // - 2 + 1 = 35. That makes boxed 41, which the later cases also use; for example, 41 + 214
        // = 255 prints as FF.
        EvaluationResult3 sum = eval("(7 + 5) * 3 - 10 / 4 + boxed % 10");
        assertEquals(vm.mirrorOf(35), sum.getValue(), "arithmetic, a boxed static field unboxed in the debuggee");
        assertEquals("int", sum.getType().name());
        assertFalse(sum.hasFlag(EvaluationFlag.DONT_NEED_PAREN));

        EvaluationResult3 field = eval("Target.boxed");
        assertEquals("java.lang.Integer", field.getType().name(), "a static field through its nested class's simple name");
        assertTrue(field.hasFlag(EvaluationFlag.DONT_NEED_PAREN));
        assertEquals(vm.mirrorOf(1), eval("grid.length").getValue());
        assertEquals(vm.mirrorOf(0), eval("args.length").getValue(), "a local of the frame");

        assertEquals("FF", ((StringReference) eval("Integer.toHexString(boxed + 214).toUpperCase()").getValue()).value(),
                "a static method of a java.lang class, then a method of the string it returns");

        // The += returns 5, so the element started at 0; the postfix increment then returns the
        // old 5 and leaves 6, hence -6.
        assertEquals(vm.mirrorOf(5), eval("grid[0][0] += 5").getValue());
        assertEquals(vm.mirrorOf(5), eval("grid[0][0]").getValue(), "the element was set in the debuggee");
        assertEquals(vm.mirrorOf(5), eval("grid[0][0]++").getValue());
        assertEquals(vm.mirrorOf(-6), eval("-grid[0][0]").getValue());

        assertEquals(vm.mirrorOf(1), eval("boxed > 40 ? grid.length : -1").getValue());
        // boxed is 41, so the false branch gives 2.5, a double.
        assertEquals(vm.mirrorOf(2.5), eval("boxed < 40 ? 1 : 2.5").getValue(), "the branches' numeric type");
        assertEquals(vm.mirrorOf(42), eval("n * 2", new NamedArgument("n", vm.mirrorOf(21))).getValue(), "a variable given by name");
        assertEquals(vm.mirrorOf(3), eval("(int) 3.9").getValue());
    }

    @Test
    void whatCannotBeEvaluatedComesBackAsAResultThatTellsWhy() {
        // boxed - 41 is zero, so the division throws inside the debuggee; grid has one row, so
        // grid[1] fails as well.
        ThrowingResult thrown = assertInstanceOf(ThrowingResult.class, eval("1 / (boxed - 41)").getValue());
        assertEquals("java.lang.ArithmeticException: / by zero", thrown.message());
        assertEquals("java.lang.ArithmeticException", thrown.exceptionObject().referenceType().name());
        ObjectReference outOfBounds = ((ThrowingResult) eval("grid[1][0]").getValue()).exceptionObject();
        assertEquals("java.lang.ArrayIndexOutOfBoundsException", outOfBounds.referenceType().name());

        assertEquals("Unknown name: missing", failure("missing + 1"));
        assertEquals("No field size", failure("boxed.size"));
        assertEquals("No method max for these arguments", failure("Math.max(1)"));
        assertEquals("Not a variable", failure("boxed + 1 = 2"));
        assertTrue(failure("1 +").startsWith("1: expected an expression, found the end of the text"));
        assertTrue(failure("1 2").startsWith("1: expected the end of the text, found '2'"));
        assertEquals("lambda expressions", failure("x -> x"), "refused by the unsupported construct's evaluator (its prefix is hidden)");
    }
}
