package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.VoidValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Runs the statements ({@link ValueFinder}) and expressions ({@link TypeRef}) of the workbench's
 * evaluator in a debuggee: reads and sets its variables, wraps its values as this evaluator's
 * ({@link Expression}), keeps the variables that the evaluated blocks bind. The debuggee's types,
 * classes, exception objects, frame, declared variables and cancellation are those of an
 * {@link EvaluationContext}, whose services the expression evaluator's nodes use too.
 */
class EvaluationManager {
    final EvaluationContext context;
    final VirtualMachine virtualMachine;
    final TypeCache typeCache = new TypeCache();
    /** The variables the evaluated blocks bind (a caught exception...), by name. */
    Map<String, Value> localValues = new HashMap<String, Value>();
    /** For each open block, the names it bound. */
    List<List<String>> scopes = new ArrayList<List<String>>();

    /** An evaluation in the frame (null for none) of the debuggee, stopped when the token is cancelled. */
    EvaluationManager(VirtualMachine virtualMachine, StackFrameInfo frame, Future<?> cancelToken) {
        this.virtualMachine = virtualMachine;
        context = new EvaluationContext(virtualMachine, frame == null ? null : frame.getThread(), cancelToken);
        context.threadContext = frame;
    }

    /** Opens a block: the names bound from now on end with it. */
    void enterScope() {
        scopes.add(new ArrayList<String>());
    }

    void exitScope() {
        List<String> names = scopes.remove(scopes.size() - 1);
        if (localValues != null)
            localValues.keySet().removeAll(names);
    }

    /** The primitive or loaded type of the name; null when there is none. */
    Type findType(String name) {
        return context.findType(name);
    }

    /** The field's type; null when its class is not loaded yet. */
    Type typeOf(Field field) {
        try {
            return field.type();
        } catch (ClassNotLoadedException e) {
            return null;
        }
    }

    /** The local's type; null when its class is not loaded yet. */
    Type typeOf(LocalVariable local) {
        try {
            return local.type();
        } catch (ClassNotLoadedException e) {
            return null;
        }
    }

    /** Loads and initialises the class of the name in the debuggee. */
    void loadType(String name) throws EvalException {
        call(() -> EvaluationContext.loadType(context, name));
    }

    /** A new NullPointerException of the debuggee, to throw. */
    ValueHolder nullReferenceMessage() throws EvalException {
        return call(() -> holder(context.nullReference()));
    }

    /** A new ArrayIndexOutOfBoundsException of the debuggee for the index, to throw. */
    ValueHolder indexError(int index) throws EvalException {
        return call(() -> holder(context.formatMessage("java.lang.ArrayIndexOutOfBoundsException", "Index " + index + " out of bounds")));
    }

    Value readField(ObjectReference object, Field field) {
        return object.getValue(field);
    }

    Value readStaticField(ReferenceType type, Field field) {
        return type.getValue(field);
    }

    Value readLocal(LocalVariable local) {
        return context.threadContext.getStackFrame().getValue(local);
    }

    /** The debuggee's value as this evaluator's, of the type given (for a reference) or its own. */
    Expression convertValue(Value value, Type type) {
        if (value instanceof com.sun.jdi.BooleanValue)
            return new NullableValue(this, ((com.sun.jdi.BooleanValue) value).value());
        if (value instanceof com.sun.jdi.ByteValue)
            return new ByteLiteral(this, ((com.sun.jdi.ByteValue) value).value());
        if (value instanceof com.sun.jdi.CharValue)
            return new CharLiteral(this, ((com.sun.jdi.CharValue) value).value());
        if (value instanceof com.sun.jdi.ShortValue)
            return new ShortLiteral(this, ((com.sun.jdi.ShortValue) value).value());
        if (value instanceof com.sun.jdi.IntegerValue)
            return new IntLiteral(this, ((com.sun.jdi.IntegerValue) value).value());
        if (value instanceof com.sun.jdi.LongValue)
            return new LongLiteral(this, ((com.sun.jdi.LongValue) value).value());
        if (value instanceof com.sun.jdi.FloatValue)
            return new FloatLiteral(this, ((com.sun.jdi.FloatValue) value).value());
        if (value instanceof com.sun.jdi.DoubleValue)
            return new DoubleLiteral(this, ((com.sun.jdi.DoubleValue) value).value());
        if (value instanceof VoidValue)
            return new VoidLiteral((VoidValue) value);
        return new ValueHolder((ObjectReference) value, type != null || value == null ? type : value.type());
    }

    /** The value with a box of a primitive type unboxed; any other as it is. */
    Expression resolveValue(Expression value) throws EvalException {
        if (!(value instanceof ValueHolder))
            return value;
        ValueHolder holder = (ValueHolder) value;
        TypedValue v = call(() -> EvaluationContext.resolveValue(context, new ObjectValue(context, ValueHolder.referenceOf(holder), holder.type)));
        return v instanceof ObjectValue ? value : convertValue(v.getValue(), null);
    }

    /** An array index: unboxed, and a byte, short or char made an int. */
    IntLiteral evaluateIndex(Expression value) throws EvalException {
        return ((TypedExpression) resolveValue(value)).toInt();
    }

    private static ValueHolder holder(ObjectValue object) {
        return new ValueHolder(ObjectValue.getReference(object), object.getType());
    }

    private interface Service<T> {
        T run() throws EvaluationError2;
    }

    /** Runs a service of the context: an object the debuggee throws there, or a failure, is this evaluator's. */
    private <T> T call(Service<T> service) throws EvalException {
        try {
            return service.run();
        } catch (EvaluateException e) {
            throw new EvalException(this, holder(EvaluateException.getObjectValue(e)));
        } catch (EvaluationError2 e) {
            throw new EvalException(this, e.getMessage());
        }
    }
}
