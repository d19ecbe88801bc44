package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.ObjectReference;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The evaluator's nodes run through EvaluationContext in a debuggee stopped at the start of its main. */
class EvaluatorTest {
    static EvaluatorDebuggee debuggee;
    EvaluationContext ctx;
    CompletableFuture<Void> cancel;

    @BeforeAll
    static void launch() throws Exception {
        debuggee = new EvaluatorDebuggee();
    }

    @AfterAll
    static void exit() {
        debuggee.close();
    }

    @BeforeEach
    void context() {
        cancel = new CompletableFuture<>();
        ctx = new EvaluationContext(debuggee.vm, debuggee.thread, cancel);
    }

    /** An operand whose value is given. */
    Expression2 value(TypedValue value) {
        Expression2 node = new Expression2(null) {
            public TypedValue evaluate() {
                return value;
            }
        };
        node.setType(value.getType());
        return node;
    }

    Expression2 num(int i) {
        return value(new IntValue(ctx, i));
    }

    Expression2 bool(boolean b) {
        return value(new BooleanValue(ctx, b));
    }

    /** A condition that holds the first {@code limit} times it is asked. */
    final class Counter extends Expression2 {
        int count;
        final int limit;

        Counter(int limit) {
            super(null);
            this.limit = limit;
        }

        public TypedValue evaluate() {
            return new BooleanValue(ctx, ++count <= limit);
        }
    }

    TypedValue arithmetic(Expression2 left, String operator, Expression2 right) throws Exception {
        ArithmeticExpression node = new ArithmeticExpression(ctx, left, right, operator, null, false, null);
        TypedValue result = node.evaluate();
        assertEquals(node.getType(), result.getType(), "the node's type is its value's");
        return result;
    }

    boolean compare(Expression2 left, String operator, Expression2 right) throws Exception {
        return BooleanValue.readValue((BooleanValue) new ComparisonExpression(ctx, left, right, operator, null, null).evaluate());
    }

    @Test
    void operatorsComputeInThePromotedTypeOfTheirOperands() throws Exception {
        assertEquals(3, IntValue.readInt((IntValue) arithmetic(num(7), "/", num(2))));
        assertEquals(Integer.MIN_VALUE, IntValue.readInt((IntValue) arithmetic(num(Integer.MAX_VALUE), "+", num(1))));
        assertEquals(1L << 33, LongValue.readLong((LongValue) arithmetic(value(new LongValue(ctx, 1L << 32)), "*", num(2))));
        assertEquals(1.5f, FloatValue.readFloat((FloatValue) arithmetic(value(new FloatValue(ctx, 3f)), "/", num(2))));
        assertEquals(2.0, DoubleValue.readDouble((DoubleValue) arithmetic(num(7), "%", value(new DoubleValue(ctx, 2.5)))));
        assertEquals(6, IntValue.readInt((IntValue) arithmetic(value(new CharValue(ctx, '\u0004')), "^", num(2))));
        ObjectValue text = new ObjectValue(ctx, debuggee.vm.mirrorOf("n="), ctx.findType("java.lang.String"));
        assertEquals("n=5", arithmetic(value(text), "+", num(5)).format());

        assertTrue(compare(num(2), "<", value(new DoubleValue(ctx, 2.5))));
        assertTrue(compare(value(new LongValue(ctx, 2)), "==", num(2)));
        assertTrue(compare(value(new DoubleValue(ctx, Double.NaN)), "!=", value(new DoubleValue(ctx, Double.NaN))));
        assertFalse(compare(value(new DoubleValue(ctx, Double.NaN)), ">=", num(0)));
        assertFalse(compare(value(text), "==", value(new ObjectValue(ctx, debuggee.vm.mirrorOf("n="), text.getType()))));

        ClassType target = (ClassType) debuggee.vm.classesByName(EvaluatorDebuggee.Target.class.getName()).get(0);
        ObjectValue boxed = new ObjectValue(ctx, (ObjectReference) target.getValue(target.fieldByName("boxed")), ctx.findType("java.lang.Integer"));
        assertEquals(42, IntValue.readInt((IntValue) arithmetic(value(boxed), "+", num(1))), "a boxed operand is unboxed in the debuggee");
    }

    @Test
    void shiftsKeepTheTypeOfTheirLeftOperand() throws Exception {
        ShiftExpression longShift = new ShiftExpression(ctx, value(new LongValue(ctx, -1L)), num(60), ">>>", null, false);
        assertEquals("long", longShift.getType().name());
        assertEquals(15L, LongValue.readLong((LongValue) longShift.evaluate()));
        ShiftExpression intShift = new ShiftExpression(ctx, value(new ShortValue(ctx, (short) -1)), num(28), ">>>", null, false);
        assertEquals("int", intShift.getType().name());
        assertEquals(15, IntValue.readInt((IntValue) intShift.evaluate()));
    }

    @Test
    void theEvaluatedCodeThrowsExceptionObjectsOfTheDebuggee() throws Exception {
        EvaluateException divide = assertThrows(EvaluateException.class, () -> arithmetic(num(1), "%", num(0)));
        ObjectValue thrown = EvaluateException.getObjectValue(divide);
        assertEquals("java.lang.ArithmeticException", thrown.getType().name());
        assertEquals("java.lang.ArithmeticException: / by zero", thrown.format());

        ObjectValue message = new ObjectValue(ctx, debuggee.vm.mirrorOf("boom"), ctx.findType("java.lang.String"));
        AssertionStep assertion = new AssertionStep(ctx, null, bool(false), value(message), null);
        assertEquals("java.lang.AssertionError: boom", EvaluateException.getObjectValue(assertThrows(EvaluateException.class, assertion::evaluate)).format());
        assertNull(new AssertionStep(ctx, null, bool(true), value(message), null).evaluate());
    }

    @Test
    void arraysAreMadeWithTheirLengthsOrTheirInitializer() throws Exception {
        ArrayCreation sized = new ArrayCreation(ctx, ctx.findType("int[][]"), List.of(num(2), num(3)), null, null, false, null);
        ArrayReference grid = (ArrayReference) sized.evaluate().getValue();
        assertEquals(2, grid.length());
        assertEquals(3, ((ArrayReference) grid.getValue(1)).length());

        ArgumentPair rows = new ArgumentPair(List.of(new ArgumentPair(List.of(num(4), num(5)), null)), null);
        ArrayReference filled = (ArrayReference) new ArrayCreation(ctx, ctx.findType("int[][]"), null, rows, null, false, null).evaluate().getValue();
        assertEquals(debuggee.vm.mirrorOf(5), ((ArrayReference) filled.getValue(0)).getValue(1));
    }

    @Test
    void labelledBreakAndContinueLeaveTheLoopTheyName() throws Exception {
        // outer: while (c1) { inner: while (c2) continue outer; after(); }
        Counter c1 = new Counter(3), c2 = new Counter(100), after = new Counter(100);
        assertNull(nested(c1, c2, new NameStep(ctx, null, "outer", null), after).evaluate());
        assertEquals(List.of(4, 3, 0), List.of(c1.count, c2.count, after.count));

        // outer: while (c1) { inner: while (c2) break outer; after(); }
        c1 = new Counter(3); c2 = new Counter(100); after = new Counter(100);
        assertNull(nested(c1, c2, new StringStep(ctx, null, "outer", null, null), after).evaluate());
        assertEquals(List.of(1, 1, 0), List.of(c1.count, c2.count, after.count));

        // outer: while (c1) { inner: while (c2) break; after(); }
        c1 = new Counter(3); c2 = new Counter(100); after = new Counter(100);
        assertNull(nested(c1, c2, new StringStep(ctx, null, null, null, null), after).evaluate());
        assertEquals(List.of(4, 3, 3), List.of(c1.count, c2.count, after.count));

        // a break to a label no loop carries goes on out
        c1 = new Counter(3); c2 = new Counter(100); after = new Counter(100);
        assertEquals("elsewhere", ((StringOperand) nested(c1, c2, new StringStep(ctx, null, "elsewhere", null, null), after).evaluate()).getText());

        // do after(); while (c1): the body runs before the condition is asked
        c1 = new Counter(0); after = new Counter(100);
        new LoopEvaluator(ctx, null, c1, new SideEffectEvaluator(ctx, null, after, null), false, null, null, false, null).evaluate();
        assertEquals(List.of(1, 1), List.of(c1.count, after.count));

        cancel.cancel(false);
        LoopEvaluator endless = new LoopEvaluator(ctx, null, null, new NullResultEvaluator(ctx, null, null), true, null, null, false, null);
        assertThrows(EvaluationError2.class, endless::evaluate);
    }

    LoopEvaluator nested(Counter c1, Counter c2, BaseEvaluator innerBody, Counter after) {
        LoopEvaluator inner = new LoopEvaluator(ctx, List.of("inner"), c2, innerBody, true, null, null, false, null);
        SequenceStep body = new SequenceStep(ctx, null, List.of(inner, new SideEffectEvaluator(ctx, null, after, null)), true, null);
        return new LoopEvaluator(ctx, List.of("outer"), c1, body, true, null, null, false, null);
    }

    @Test
    void anIfRunsTheFirstBranchWhoseConditionHolds() throws Exception {
        List<BindingPair> branches = Arrays.asList(new BindingPair(bool(false), branch("a")),
                new BindingPair(bool(true), branch("b")), new BindingPair(null, branch("else")));
        assertEquals("b", result(new ConditionalEvaluator(ctx, List.of("choice"), bool(false), branch("then"), branches, null)));
        assertEquals("then", result(new ConditionalEvaluator(ctx, List.of("choice"), bool(true), branch("then"), branches, null)));
        List<BindingPair> noneHolds = List.of(new BindingPair(bool(false), branch("a")), new BindingPair(null, branch("else")));
        assertEquals("else", result(new ConditionalEvaluator(ctx, List.of("choice"), bool(false), branch("then"), noneHolds, null)));
        assertNull(new ConditionalEvaluator(ctx, null, bool(false), branch("then"), null, null).evaluate());
        // choice: if (true) break choice; ends the if, as a break out of its else-branches does
        assertNull(new ConditionalEvaluator(ctx, List.of("choice"), bool(true), branch("choice"), branches, null).evaluate());
    }

    /** A branch that tells it ran by breaking to the given label. */
    BaseEvaluator branch(String label) {
        return new StringStep(ctx, null, label, null, null);
    }

    String result(BaseEvaluator statement) throws Exception {
        return ((StringOperand) statement.evaluate()).getText();
    }

    @Test
    void declarationsOutsideBlocksLiveOnAndFinalOnesAreAssignedOnce() throws Exception {
        VariableDeclaration x = new VariableDeclaration("x", ctx.findType("int"), num(5));
        VariableDeclaration y = new VariableDeclaration("y", ctx.findType("long"), num(6));
        VariableDeclaration k = new VariableDeclaration("k", ctx.findType("int"), null);
        VariableDeclaration s = new VariableDeclaration("s", ctx.findType("java.lang.String"), null);
        new LocalDeclarationEvaluator(ctx, null, null, false, List.of(x), null).evaluate();
        new SequenceStep(ctx, null, List.of(new LocalDeclarationEvaluator(ctx, null, null, false, List.of(y), null)), true, null).evaluate();
        new LocalDeclarationEvaluator(ctx, null, null, true, List.of(k, s), null).evaluate();

        assertEquals(debuggee.vm.mirrorOf(5), ctx.variables.lookup("x").getValue());
        assertNull(ctx.variables.lookup("y"), "a block's local is not kept outside it");
        assertFalse(ctx.localVars.containsKey("y"), "a block's local ends with the block");
        assertInstanceOf(ClassRef.class, ctx.variables.lookup("k").getValue());
        assertInstanceOf(ObjectDefault.class, ctx.variables.lookup("s").getValue());

        new PropertySetter(ctx, "x").setValue2(debuggee.vm.mirrorOf(7));
        new PropertySetter(ctx, "x").setValue2(debuggee.vm.mirrorOf(8));
        assertEquals(debuggee.vm.mirrorOf(8), ctx.variables.lookup("x").getValue());
        new PropertySetter(ctx, "k").setValue2(debuggee.vm.mirrorOf(1));
        assertThrows(EvaluationError2.class, () -> new PropertySetter(ctx, "k").setValue2(debuggee.vm.mirrorOf(2)));
        assertEquals(debuggee.vm.mirrorOf(1), ctx.variables.lookup("k").getValue());
    }
}
