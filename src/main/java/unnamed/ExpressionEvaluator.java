package unnamed;

import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.EnumSet;
import java.util.concurrent.CompletableFuture;

/**
 * Evaluates a Java expression typed by the user in a suspended frame of the debuggee: parses it
 * ({@link ExpressionParser}), compiles it ({@link ExpressionCompiler}) and runs it there
 * ({@link EvaluationContext}).
 */
class ExpressionEvaluator {

    private ExpressionEvaluator() {
    }

    /**
     * Evaluates the expression. The arguments that are only described as passed are not used
     * by this evaluator.
     *
     * @param unused passed (null)
     * @param expression the text of the expression
     * @param frame the frame whose locals, object and class the expression's names find
     * @param vm the debuggee
     * @param session the debug session, marked busy while the debuggee's methods run; or null
     * @param thisObject the object whose members unqualified names find in place of the
     *        frame's; null for the frame's (none with a class given)
     * @param thisClass the class whose members unqualified names find in place of the frame's
     *        class, or null
     * @param variables more variables the expression can name, or null
     * @param unused9 passed (false)
     * @param unused10 passed (false)
     * @param loading with {@link ClassLoadingFlag#FORCE_CLASS_LOADING} a class the expression names
     *        is loaded in the debuggee when it is not yet
     * @param unused12 passed (a text)
     * @param unused13 passed (null)
     * @param options the settings that choose the language level of the parser; null for the
     *        whole language
     * @param unused15 passed (a text)
     * @param unused16 passed (a text)
     * @param unused17 passed (null)
     * @return the value and its type, with {@link EvaluationFlag#DONT_NEED_PAREN} when the
     *         expression is not made of others; when the expression cannot be evaluated the value
     *         is an {@link AbortResult} that tells why, a {@link ThrowingResult} when the evaluated
     *         code threw
     */
    static EvaluationResult3 evaluate(Object unused, String expression, StackFrameInfo frame, VirtualMachine vm, Object session,
            ObjectReference thisObject, ClassObjectReference thisClass, NamedArgument[] variables, boolean unused9, boolean unused10,
            EnumSet<ClassLoadingFlag> loading, String unused12, Object unused13, OptionSource options, String unused15,
            String unused16, Object unused17) {
        EvaluationContext context = new EvaluationContext(vm, frame.getThread(), new CompletableFuture<Void>());
        context.threadContext = frame;
        context.session = (DebugSession) session;
        if (variables != null)
            for (NamedArgument variable : variables)
                context.variables.define(variable.value == null ? null : variable.value.type(), variable.value, variable.name, false);
        ReferenceType scope = thisClass != null ? thisClass.reflectedType() : frame.getDeclaringType();
        ObjectReference object = thisObject != null || thisClass != null ? thisObject : frame.getThisObject();
        char[] text = expression.toCharArray();
        try {
            ExpressionParser parser = new ExpressionParser(options, text, text.length, "", Diagnostic.EVAL);
            Expression3 tree = parser.parseExpression(-1, null, false);
            ExpressionParser.expect(parser, 0, new int[0]);
            Expression2 node = new ExpressionCompiler(context, text, scope, object, loading.contains(ClassLoadingFlag.FORCE_CLASS_LOADING)).compile(tree);
            Value value = node.evaluateValue().getValue();
            Type type = node.getType() != null || value == null ? node.getType() : value.type();
            return new EvaluationResult3(value, type, node.isComposite() ? EnumSet.noneOf(EvaluationFlag.class) : EnumSet.of(EvaluationFlag.DONT_NEED_PAREN));
        } catch (EvaluateException e) {
            ObjectValue thrown = EvaluateException.getObjectValue(e);
            return new EvaluationResult3(new ThrowingResult(e.getMessage(), ObjectValue.getReference(thrown)), null, EnumSet.noneOf(EvaluationFlag.class));
        } catch (ParseException | EvaluationError | EvaluationError2 | RuntimeException | InternalError e) {
            return new EvaluationResult3(new AbortResult(ErrorMessages.messageOf(e), null), null, EnumSet.noneOf(EvaluationFlag.class));
        }
    }
}
