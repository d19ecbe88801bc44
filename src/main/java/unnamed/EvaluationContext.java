package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Runs the evaluator's nodes in a debuggee: finds its types, wraps and converts its values,
 * computes the operators, runs its methods in the suspended thread, makes the exceptions the
 * evaluated code throws, and keeps the variables and block scopes of the evaluated code.
 */
class EvaluationContext {
    final VirtualMachine virtualMachine;
    /** The suspended thread the debuggee's methods run in; null when there is none. */
    final ThreadReference thread;
    /** The frame whose locals the evaluated code names; null when there is none. */
    StackFrameInfo threadContext;
    /** Cancelled when the user stops the evaluation. */
    final Future<?> cancelToken;
    /** The locals that the blocks of the evaluated code declare, by name. */
    Map<String, ValueHolder2> localVars;
    /** For each open block, the names of the locals it declared. */
    List<List<String>> scopeStack = new ArrayList<List<String>>();
    /** The variables the evaluated code declares outside any block. */
    final VariableStore variables = new VariableStore();
    final TypeIndex typeIndex = new TypeIndex();
    /** The debug session, marked busy while the debuggee's methods run; null when there is none. */
    DebugSession session;

    private static final String[] PRIMITIVES = {"boolean", "byte", "char", "short", "int", "long", "float", "double"};
    private static final String[] BOXES = {"java.lang.Boolean", "java.lang.Byte", "java.lang.Character", "java.lang.Short",
            "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double"};
    private static final String SIGNATURES = "ZBCSIJFD";
    private static final String STRING = "java.lang.String";

    EvaluationContext(VirtualMachine virtualMachine, ThreadReference thread, Future<?> cancelToken) {
        this.virtualMachine = virtualMachine;
        this.thread = thread;
        this.cancelToken = cancelToken;
    }

    /** Opens a block: the locals declared from now on end with it. */
    void pushScope() {
        scopeStack.add(new ArrayList<String>());
    }

    void popScope() {
        List<String> names = scopeStack.remove(scopeStack.size() - 1);
        if (localVars != null)
            localVars.keySet().removeAll(names);
    }

    /** The primitive or loaded type of the name; null when there is none. */
    Type findType(String name) {
        switch (name) {
        case "boolean": return virtualMachine.mirrorOf(false).type();
        case "byte": return virtualMachine.mirrorOf((byte) 0).type();
        case "char": return virtualMachine.mirrorOf('0').type();
        case "short": return virtualMachine.mirrorOf((short) 0).type();
        case "int": return virtualMachine.mirrorOf(0).type();
        case "long": return virtualMachine.mirrorOf(0L).type();
        case "float": return virtualMachine.mirrorOf(0f).type();
        case "double": return virtualMachine.mirrorOf(0d).type();
        case "void": return virtualMachine.mirrorOfVoid().type();
        }
        List<ReferenceType> types = virtualMachine.classesByName(name);
        return types.isEmpty() ? null : types.get(0);
    }

    String typeNameOf(Type type) {
        return type.name();
    }

    /** The class that boxes the primitive type of the name. */
    String getMirror(String primitiveName) {
        int i = Arrays.asList(PRIMITIVES).indexOf(primitiveName);
        return i < 0 ? null : BOXES[i];
    }

    /**
     * The loaded and prepared class of the name, one of the loader's where there is one; when
     * there is none, loads it if asked to, else null.
     */
    ReferenceType findClass(String name, ClassLoaderReference loader, boolean load) throws EvaluateException, EvaluationError2 {
        ReferenceType found = null;
        for (ReferenceType type : virtualMachine.classesByName(name))
            if (type.isPrepared() && (found == null || loader != null && loader.equals(type.classLoader())))
                found = type;
        return found != null || !load ? found : loadType(this, name);
    }

    /**
     * Loads and initialises the class in the debuggee with the loader of the suspended code;
     * null when it cannot be.
     */
    static ReferenceType loadType(EvaluationContext ctx, String name) throws EvaluationError2 {
        ClassType classClass = (ClassType) ctx.findType("java.lang.Class");
        Method forName = ctx.findMethod(classClass, "forName", "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
        try {
            ClassLoaderReference loader = ctx.suspended().frame(0).location().declaringType().classLoader();
            Value type = ctx.invokeStaticMethod(forName, Arrays.asList(ctx.virtualMachine.mirrorOf(name),
                    ctx.virtualMachine.mirrorOf(true), loader), classClass, true);
            return ((ClassObjectReference) type).reflectedType();
        } catch (EvaluateException e) {
            return null;
        } catch (IncompatibleThreadStateException e) {
            throw new EvaluationError2(ErrorMessages.messageOf(e));
        }
    }

    /** The concrete method of the class or its superclasses; null when there is none. */
    Method findMethod(ClassType type, String name, String signature) {
        return type.concreteMethodByName(name, signature);
    }

    /** Runs the static method (a constructor makes an object) of the type, by default the method's class. */
    Value invokeStaticMethod(Method method, List<Value> args, ClassType type, boolean singleThreaded)
            throws EvaluateException, EvaluationError2 {
        return invoke(null, type != null ? type : (ClassType) method.declaringType(), method, args, singleThreaded);
    }

    Value invoke(ObjectReference object, ClassType type, Method method, List<? extends Value> args, boolean singleThreaded)
            throws EvaluateException, EvaluationError2 {
        int options = singleThreaded ? ObjectReference.INVOKE_SINGLE_THREADED : 0;
        Object state = session == null ? null : session.saveState("Calling " + method.name(), thread);
        try {
            if (object != null)
                return object.invokeMethod(suspended(), method, args, options);
            if (method.isConstructor())
                return type.newInstance(suspended(), method, args, options);
            return type.invokeMethod(suspended(), method, args, options);
        } catch (InvocationException e) {
            throw new EvaluateException(this, new ObjectValue(this, e.exception(), e.exception().referenceType()));
        } catch (InvalidTypeException | ClassNotLoadedException | IncompatibleThreadStateException
                | ObjectCollectedException | VMDisconnectedException e) {
            throw new EvaluationError2(ErrorMessages.messageOf(e));
        } finally {
            if (session != null)
                session.restoreState(thread, state);
        }
    }

    private ThreadReference suspended() throws EvaluationError2 {
        if (thread == null)
            throw new EvaluationError2("No suspended thread to run the debuggee's code in");
        return thread;
    }

    String readString(StringReference string) {
        return string.value();
    }

    /** What the object's toString() gives in the debuggee. */
    String toString(ObjectReference object) throws EvaluateException, EvaluationError2 {
        ReferenceType type = object.referenceType();
        ClassType cls = type instanceof ClassType ? (ClassType) type : (ClassType) findType("java.lang.Object");
        Value text = invoke(object, null, findMethod(cls, "toString", "()Ljava/lang/String;"), Collections.<Value>emptyList(), false);
        return text == null ? null : readString((StringReference) text);
    }

    /**
     * Makes an exception object of the class in the debuggee, with the message (none when null).
     * When the debuggee has no such class, the evaluation fails with the message.
     */
    ObjectValue formatMessage(String className, String message) throws EvaluateException, EvaluationError2 {
        ReferenceType type = findClass(className, null, true);
        if (!(type instanceof ClassType))
            throw new EvaluationError2(message);
        List<Value> args = message == null ? Collections.<Value>emptyList()
                : Collections.<Value>singletonList(virtualMachine.mirrorOf(message));
        Method init = findMethod((ClassType) type, "<init>", message == null ? "()V" : "(Ljava/lang/String;)V");
        return new ObjectValue(this, (ObjectReference) invoke(null, (ClassType) type, init, args, true), type);
    }

    ObjectValue nullReference() throws EvaluateException, EvaluationError2 {
        return formatMessage("java.lang.NullPointerException", null);
    }

    static ObjectValue indexError(EvaluationContext ctx, int index, int length) throws EvaluateException, EvaluationError2 {
        return ctx.formatMessage("java.lang.ArrayIndexOutOfBoundsException", "Index " + index + " out of bounds for length " + length);
    }

    /** The error a failed assert throws, with the text of the value given (none when null). */
    ObjectValue assertionMessage(TypedValue message) throws EvaluateException, EvaluationError2 {
        return formatMessage("java.lang.AssertionError", message == null ? null : message.format());
    }

    /** The text of a compile error at the node's place. */
    String error(String message, EvalEnvironment<?> env, boolean flag) {
        return message;
    }

    /** The value with a box of a primitive type unboxed; any other as it is. */
    static TypedValue resolveValue(EvaluationContext ctx, TypedValue value) throws EvaluateException, EvaluationError2 {
        int box = value instanceof ObjectValue && value.getType() != null ? Arrays.asList(BOXES).indexOf(value.getType().name()) : -1;
        if (box < 0)
            return value;
        ObjectReference object = ObjectValue.getReference((ObjectValue) value);
        if (object == null)
            throw new EvaluateException(ctx, ctx.nullReference());
        Method unbox = ctx.findMethod((ClassType) object.referenceType(), PRIMITIVES[box] + "Value", "()" + SIGNATURES.charAt(box));
        return convertValue(ctx, ctx.invoke(object, null, unbox, Collections.<Value>emptyList(), true), null);
    }

    /** Unboxes the value and promotes a byte, short or char to int. */
    static PrimitiveValue evaluateIndex(EvaluationContext ctx, TypedValue value) throws EvaluateException, EvaluationError2 {
        PrimitiveValue number = (PrimitiveValue) resolveValue(ctx, value);
        return rank(number) == 0 ? number.asInt() : number;
    }

    /** The debuggee's value as the evaluator's, of the type given (for a reference) or its own. */
    static TypedValue convertValue(EvaluationContext ctx, Value value, Type type) {
        if (value instanceof com.sun.jdi.BooleanValue)
            return new BooleanValue(ctx, ((com.sun.jdi.BooleanValue) value).value());
        if (value instanceof com.sun.jdi.ByteValue)
            return new ByteValue(ctx, ((com.sun.jdi.ByteValue) value).value());
        if (value instanceof com.sun.jdi.CharValue)
            return new CharValue(ctx, ((com.sun.jdi.CharValue) value).value());
        if (value instanceof com.sun.jdi.ShortValue)
            return new ShortValue(ctx, ((com.sun.jdi.ShortValue) value).value());
        if (value instanceof com.sun.jdi.IntegerValue)
            return new IntValue(ctx, ((com.sun.jdi.IntegerValue) value).value());
        if (value instanceof com.sun.jdi.LongValue)
            return new LongValue(ctx, ((com.sun.jdi.LongValue) value).value());
        if (value instanceof com.sun.jdi.FloatValue)
            return new FloatValue(ctx, ((com.sun.jdi.FloatValue) value).value());
        if (value instanceof com.sun.jdi.DoubleValue)
            return new DoubleValue(ctx, ((com.sun.jdi.DoubleValue) value).value());
        return new ObjectValue(ctx, (ObjectReference) value, type != null || value == null ? type : value.type());
    }

    /** The value converted for assignment to the type: unboxed and widened or narrowed, or boxed. */
    TypedValue convertValue(TypedValue value, Type type) throws EvaluateException, EvaluationError2 {
        if (type instanceof PrimitiveType) {
            TypedValue v = resolveValue(this, value);
            if (!(v instanceof PrimitiveValue))
                return v;
            PrimitiveValue number = (PrimitiveValue) v;
            switch (type.name()) {
            case "byte": return number.asByte();
            case "char": return number.asChar();
            case "short": return number.asShort();
            case "int": return number.asInt();
            case "long": return number.asLong();
            case "float": return number.asFloat();
            case "double": return number.asDouble();
            }
            return v;
        }
        if (type != null && value instanceof BoxedValue)
            return ((BoxedValue) value).boxValue();
        return value;
    }

    /** The value of a variable's initializer, converted to the variable's type. */
    static TypedValue lookupValue(EvaluationContext ctx, Type type, Expression2 initializer) throws EvaluateException, EvaluationError2 {
        return ctx.convertValue(initializer.evaluateValue(), type);
    }

    /** Whether String is the type: a switch on it matches the text of its cases. */
    static boolean isClassTypeOf(EvaluationContext ctx, Type type) {
        return type instanceof ClassType && type.name().equals(STRING);
    }

    /**
     * Whether a value of the type {@code from} may be assigned to {@code to}: a subtype, a widened
     * primitive, or an int constant (when given) that fits a byte, short or char.
     */
    static boolean isAssignable(EvaluationContext ctx, Type from, Type to, TypedValue constant) {
        if (from.equals(to))
            return true;
        if (from instanceof PrimitiveType || to instanceof PrimitiveType) {
            if (!(from instanceof PrimitiveType && to instanceof PrimitiveType))
                return false;
            String target = to.name();
            if (constant instanceof IntValue && ",byte,short,char,".contains("," + target + ",")) {
                int v = IntValue.readInt((IntValue) constant);
                return target.equals("byte") ? v == (byte) v : target.equals("short") ? v == (short) v : v == (char) v;
            }
            List<String> order = Arrays.asList("byte", "short", "int", "long", "float", "double");
            int i = from.name().equals("char") ? 1 : order.indexOf(from.name());
            return i >= 0 && order.indexOf(target) > i;
        }
        if (to.name().equals("java.lang.Object"))
            return true;
        if (from instanceof ClassType) {
            ClassType cls = (ClassType) from;
            return cls.allInterfaces().contains(to) || cls.superclass() != null && isAssignable(ctx, cls.superclass(), to, null);
        }
        if (from instanceof InterfaceType)
            return ((InterfaceType) from).superinterfaces().stream().anyMatch(t -> isAssignable(ctx, t, to, null));
        if (to instanceof ArrayType) {
            try {
                Type component = ((ArrayType) from).componentType();
                Type target = ((ArrayType) to).componentType();
                return component instanceof PrimitiveType ? component.equals(target) : isAssignable(ctx, component, target, null);
            } catch (ClassNotLoadedException e) {
                return false;
            }
        }
        return to.name().equals("java.lang.Cloneable") || to.name().equals("java.io.Serializable");
    }

    /** The element type of the array type. */
    static Type resolveArrayType(EvaluationContext ctx, ArrayType type, EvalEnvironment<?> env) throws EvaluationError {
        try {
            return type.componentType();
        } catch (ClassNotLoadedException e) {
            throw new EvaluationError(ctx.error("Type not loaded: " + e.className(), env, false));
        }
    }

    /** A new array of the type holding the values of the initializer (nested ones for nested arrays). */
    static TypedValue newArray(EvaluationContext ctx, Type type, ArgumentPair initializer) throws EvaluateException, EvaluationError2 {
        List<?> items = ArgumentPair.getItems(initializer);
        ArrayReference array = ((ArrayType) type).newInstance(items.size());
        Type component = componentType((ArrayType) type);
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            TypedValue value = item instanceof ArgumentPair ? newArray(ctx, component, (ArgumentPair) item)
                    : ctx.convertValue(((Expression2) item).evaluateValue(), component);
            setElement(array, i, value.getValue());
        }
        return new ObjectValue(ctx, array, type);
    }

    /** A new array of the type with the lengths from the level on; deeper levels stay null. */
    static TypedValue newArray(EvaluationContext ctx, Type type, int[] lengths, int level) throws EvaluationError2 {
        ArrayReference array = ((ArrayType) type).newInstance(lengths[level]);
        if (level + 1 < lengths.length) {
            Type component = componentType((ArrayType) type);
            for (int i = 0; i < lengths[level]; i++)
                setElement(array, i, newArray(ctx, component, lengths, level + 1).getValue());
        }
        return new ObjectValue(ctx, array, type);
    }

    private static Type componentType(ArrayType type) throws EvaluationError2 {
        try {
            return type.componentType();
        } catch (ClassNotLoadedException e) {
            throw new EvaluationError2("Type not loaded: " + e.className());
        }
    }

    private static void setElement(ArrayReference array, int index, Value value) throws EvaluationError2 {
        try {
            array.setValue(index, value);
        } catch (InvalidTypeException | ClassNotLoadedException e) {
            throw new EvaluationError2(ErrorMessages.messageOf(e));
        }
    }

    /** The type of a binary arithmetic: String when a side is one, else the wider of the promoted types. */
    static Type binaryType(EvaluationContext ctx, Type left, Type right) {
        if (isString(left) || isString(right))
            return ctx.findType(STRING);
        return ctx.findType(PRIMITIVES[4 + Math.max(rank(left), rank(right))]);
    }

    /** The type an operand of the type is promoted to: int, long, float or double. */
    static Type unaryType(EvaluationContext ctx, Type type) {
        return ctx.findType(PRIMITIVES[4 + rank(type)]);
    }

    /** int, long, float, double: 0 to 3; the narrower types and unknown ones count as int. */
    private static int rank(Type type) {
        String name = type == null ? "" : type.name();
        int i = Math.max(Arrays.asList(PRIMITIVES).indexOf(name), Arrays.asList(BOXES).indexOf(name));
        return Math.max(0, i - 4);
    }

    private static int rank(PrimitiveValue value) {
        return value instanceof DoubleValue ? 3 : value instanceof FloatValue ? 2 : value instanceof LongValue ? 1 : 0;
    }

    private static boolean isString(Type type) {
        return type != null && type.name().equals(STRING);
    }

    /**
     * Applies the binary operator (one of + - * / % &amp; | ^ &lt; &gt; &lt;= &gt;= == !=) to the
     * unboxed operands: joins the texts when a side is a String, compares references and booleans
     * with == and !=, and computes numbers in their promoted type.
     */
    static TypedValue binaryOperation(EvaluationContext ctx, TypedValue left, TypedValue right, String operator)
            throws EvaluateException, EvaluationError2 {
        if (operator.equals("+") && (isString(left.getType()) || isString(right.getType())))
            return new ObjectValue(ctx, ctx.virtualMachine.mirrorOf(left.format() + right.format()), ctx.findType(STRING));
        if (!(left instanceof PrimitiveValue && right instanceof PrimitiveValue)) {
            if (operator.equals("==") || operator.equals("!="))
                return new BooleanValue(ctx, left.equals(right) == operator.equals("=="));
        } else {
            int rank = Math.max(rank((PrimitiveValue) left), rank((PrimitiveValue) right));
            if (rank >= 2) {
                double a = DoubleValue.readDouble(((PrimitiveValue) left).asDouble());
                double b = DoubleValue.readDouble(((PrimitiveValue) right).asDouble());
                switch (operator) {
                case "+": return number(ctx, rank, a + b);
                case "-": return number(ctx, rank, a - b);
                case "*": return number(ctx, rank, a * b);
                case "/": return number(ctx, rank, a / b);
                case "%": return number(ctx, rank, a % b);
                case "<": return new BooleanValue(ctx, a < b);
                case ">": return new BooleanValue(ctx, a > b);
                case "<=": return new BooleanValue(ctx, a <= b);
                case ">=": return new BooleanValue(ctx, a >= b);
                case "==": return new BooleanValue(ctx, a == b);
                case "!=": return new BooleanValue(ctx, a != b);
                }
            } else {
                long a = LongValue.readLong(((PrimitiveValue) left).asLong());
                long b = LongValue.readLong(((PrimitiveValue) right).asLong());
                if (b == 0 && (operator.equals("/") || operator.equals("%")))
                    throw new EvaluateException(ctx, ctx.formatMessage("java.lang.ArithmeticException", "/ by zero"));
                switch (operator) {
                case "+": return number(ctx, rank, a + b);
                case "-": return number(ctx, rank, a - b);
                case "*": return number(ctx, rank, a * b);
                case "/": return number(ctx, rank, a / b);
                case "%": return number(ctx, rank, a % b);
                case "&": return number(ctx, rank, a & b);
                case "|": return number(ctx, rank, a | b);
                case "^": return number(ctx, rank, a ^ b);
                case "<": return new BooleanValue(ctx, a < b);
                case ">": return new BooleanValue(ctx, a > b);
                case "<=": return new BooleanValue(ctx, a <= b);
                case ">=": return new BooleanValue(ctx, a >= b);
                case "==": return new BooleanValue(ctx, a == b);
                case "!=": return new BooleanValue(ctx, a != b);
                }
            }
        }
        throw new EvaluationError2("The operator " + operator + " does not apply to " + left + " and " + right);
    }

    /** An int or long result; int arithmetic done in long keeps the low 32 bits an int would. */
    private static PrimitiveValue number(EvaluationContext ctx, int rank, long value) {
        return rank == 0 ? new IntValue(ctx, (int) value) : new LongValue(ctx, value);
    }

    /** A float or double result; a float operation done in double rounds to the same float. */
    private static PrimitiveValue number(EvaluationContext ctx, int rank, double value) {
        return rank == 2 ? new FloatValue(ctx, (float) value) : new DoubleValue(ctx, value);
    }
}
