/*
 * Compiles the syntax tree of one expression into evaluator nodes that later run against the
 * debuggee. The constructor fills a table from syntax-node class to a handler; expression() looks
 * up each node's handler and recurses into child nodes, so a whole tree is compiled before
 * anything runs. Names are resolved while compiling: given variables, frame locals, fields of the
 * scope class, then classes by the Java lookup order, so errors such as unknown names or unfit
 * arguments surface as EvaluationError before evaluation. The nested node classes (Constant,
 * Variable, Invocation, Conditional, Unary, Postfix, TypeCheck) each compute their value through
 * the shared EvaluationContext when evaluate() is called.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compiles the syntax tree {@link ExpressionParser} makes of an expression into the evaluator's
 * nodes, which run in the debuggee through {@link EvaluationContext}. Each kind of syntax node has
 * its {@link NodeEvaluator} in a table; a kind the evaluator cannot run has a
 * {@link FailingEvaluator}, which refuses it with a compile error.
 * <p>
 * A name is found as Java code standing in the frame would find it: a variable given to the
 * evaluation, a local of the frame, a field of the scope's class, else a class.
 */
final class ExpressionCompiler {
    private final EvaluationContext context;
    /**
     * The source text the tokens index into; every name, operator and literal is read from it
     * through SourceLocation.textOf.
     */
    private final char[] text;
    /** The class whose members unqualified names find, and its object (null in a static context). */
    private final ReferenceType scope;
    /**
     * The frame's this object, used for unqualified instance fields and methods; when null, self()
     * refuses them with "No object in a static context".
     */
    private final ObjectReference thisObject;
    /** Whether a class the debuggee has not loaded yet is loaded when named. */
    private final boolean loadClasses;
    /**
     * Keyed by the exact runtime class of a syntax node, so a subclass of a listed node class
     * finds no entry and falls to the generic refusal in expression().
     */
    private final Map<Class<?>, NodeEvaluator> table = new HashMap<Class<?>, NodeEvaluator>();

    /**
     * The table must be filled here, before compile(), since expression() only reads it; each
     * entry is a method reference bound to this compiler, so handlers share its scope, thisObject
     * and text.
     */
    ExpressionCompiler(EvaluationContext context, char[] text, ReferenceType scope, ObjectReference thisObject, boolean loadClasses) {
        this.context = context;
        this.text = text;
        this.scope = scope;
        this.thisObject = thisObject;
        this.loadClasses = loadClasses;
        table.put(EmptyExpression.class, this::token);
        table.put(GroupExpression.class, this::group);
        table.put(ParenExpression.class, this::binary);
        table.put(ConvertedExpression.class, this::prefix);
        table.put(PostfixExpression.class, this::postfix);
        table.put(TernaryExpression.class, this::conditional);
        table.put(IndexExpression.class, this::element);
        table.put(MemberSelectExpression.class, this::select);
        table.put(CallExpression.class, this::call);
        table.put(CastExpression.class, this::cast);
        table.put(ArrayAccessExpression.class, this::typeTest);
        table.put(IdentifierExpression.class, this::thisOrSuper);
        table.put(CreationExpression.class, this::creation);
        table.put(LambdaExpression.class, new FailingEvaluator(context, "lambda expressions"));
        table.put(UnaryExpression.class, new FailingEvaluator(context, "lambda expressions"));
        table.put(MethodRefExpression.class, new FailingEvaluator(context, "method references"));
        table.put(QualifiedNameExpression.class, new FailingEvaluator(context, "class literals"));
        table.put(NewExpression.class, new FailingEvaluator(context, "qualified this and super"));
        table.put(StatementNode.class, new FailingEvaluator(context, "statements"));
    }

    /** Compiles the expression; a compile error tells what the evaluator cannot run and where. */
    Expression2 compile(Expression3 node) throws EvaluationError {
        return expression(node);
    }

    private Expression2 expression(Expression3 node) throws EvaluationError {
        EvalEnvironment<Expression3> env = new EvalEnvironment<Expression3>(node);
        NodeEvaluator compiler = table.get(node.getClass());
        // A node class missing from the table is refused with "this expression" rather than a
        // lookup failure, so every node kind ends in either a node or an EvaluationError.
        EvaluationResult2 result = (compiler != null ? compiler : new FailingEvaluator(context, "this expression")).evaluate(env, context);
        // A handler may give a statement-like result; only Expression2 can stand where an
        // expression is wanted, so anything else is rejected at the node's position.
        if (!(result instanceof Expression2))
            throw error("Not an expression", env);
        return (Expression2) result;
    }

    private EvaluationError error(String message, EvalEnvironment<?> env) {
        // The context formats the message with the node's position; the false argument is passed
        // through unchanged to EvaluationContext.error.
        return new EvaluationError(context.error(message, env, false));
    }

    // ---------------------------------------------------------------- names and literals

    private EvaluationResult2 token(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        SourceLocation token = ((Expression3) env.node).getStartPosition();
        String s = token.textOf(text);
        // The token kind picks the branch: the first kind is looked up as a variable, the next
        // parsed as a number, then boolean, char, string and null literals; any other kind is
        // refused with its own text as the message.
        switch (token.getKind()) {
        case 308:
            Expression2 variable = variable(s, env);
            if (variable == null)
                throw error("Unknown name: " + s, env);
            return variable;
        case 309:
            try {
                return new Constant(number(s), env);
            } catch (NumberFormatException e) {
                throw error("Not a number: " + s, env);
            }
        case 310:
            return new Constant(new BooleanValue(ctx, s.equals("true")), env);
        case 311:
            // unquote also applies escapes, so 'a' gives a and a quoted backslash-n gives one
            // newline char; charAt(0) takes that single char.
            return new Constant(new CharValue(ctx, unquote(s).charAt(0)), env);
        case 312:
            // The string is mirrored into the debuggee now, so every evaluation of this Constant
            // yields the same String object.
            return new Constant(new ObjectValue(ctx, ctx.virtualMachine.mirrorOf(unquote(s)), ctx.findType("java.lang.String")), env);
        case 313:
            return new Constant(new ObjectValue(ctx, null, null), env);
        }
        return new FailingEvaluator(ctx, s).evaluate(env, ctx);
    }

    /** The value of a number literal: an int, or a long, float or double by its suffix or form. */
    private TypedValue number(String literal) {
        // Underscores are dropped and case folded first, so 1_000L becomes 1000l and 0XFF becomes
        // 0xff before the form tests below.
        String s = literal.replace("_", "").toLowerCase();
        boolean hex = s.startsWith("0x");
        // Hex digits include e, f and d, so a hex literal counts as floating only with a p
        // exponent; a decimal one does when it has a dot, exponent or f/d suffix, for example 1e3
        // gives a double and 1.5f a float.
        if (hex ? s.contains("p") : s.matches(".*[.efd].*"))
            return s.endsWith("f") ? new FloatValue(context, Float.parseFloat(s)) : new DoubleValue(context, Double.parseDouble(s));
        boolean isLong = s.endsWith("l");
        s = isLong ? s.substring(0, s.length() - 1) : s;
        // A leading 0 means octal only when more digits follow, so 0 stays decimal while 017 is
        // octal and parses as 15; 0b101 parses as 5.
        int radix = hex ? 16 : s.startsWith("0b") ? 2 : s.length() > 1 && s.charAt(0) == '0' ? 8 : 10;
        // The prefix is cut before parsing: one char for octal, two for 0x or 0b;
        // parseUnsignedLong rejects values beyond 64 bits itself.
        long value = Long.parseUnsignedLong(radix == 10 ? s : s.substring(radix == 8 ? 1 : 2), radix);
        // An int must fit in 32 bits, and a decimal one in Integer.MAX_VALUE: 0xffffffff passes
        // and becomes -1, while 2147483648 is refused; a decimal long read as negative was above
        // Long.MAX_VALUE and is refused too.
        if (isLong ? radix == 10 && value < 0 : value >>> 32 != 0 || radix == 10 && value > Integer.MAX_VALUE)
            throw new NumberFormatException(literal);
        return isLong ? new LongValue(context, value) : new IntValue(context, (int) value);
    }

    /** The text of a char or string literal, a text block's without its indentation. */
    private static String unquote(String literal) {
        // A text block is told by its three opening quotes; the rest of its first line, after the
        // quotes, is dropped before indentation is stripped.
        int q = literal.startsWith("\"\"\"") ? 3 : 1;
        String body = literal.substring(q, literal.length() - q);
        return (q == 3 ? body.substring(body.indexOf('\n') + 1).stripIndent() : body).translateEscapes();
    }

    /** The variable of the name: one given to the evaluation, a local of the frame or a field of the scope; null when none. */
    private Variable variable(String name, EvalEnvironment<?> env) throws EvaluationError {
        TypedValue2 given = context.variables.lookup(name);
        // A given variable is built with no object, field or local, which makes Variable.evaluate
        // read and set it by name.
        if (given != null)
            return new Variable(context, name, given.type, null, null, null, env);
        StackFrame frame = context.threadContext == null ? null : context.threadContext.getStackFrame();
        try {
            // visibleVariableByName gives only the locals in scope at the frame's current
            // location, so a later-declared local is not found here.
            LocalVariable local = frame == null ? null : frame.visibleVariableByName(name);
            if (local != null)
                return new Variable(context, name, context.findType(local.typeName()), null, null, local, env);
        } catch (AbsentInformationException | NativeMethodException e) {
            // the frame's locals are not known: the name is none of them
        }
        Field field = scope == null ? null : scope.fieldByName(name);
        // Fields are searched only on the scope class through fieldByName; when none matches, null
        // lets the caller try a class of that name or report an unknown name.
        return field == null ? null : field(name, field, null, env);
    }

    /** The field, of the object when it is not static (this object when null). */
    private Variable field(String name, Field field, Expression2 object, EvalEnvironment<?> env) throws EvaluationError {
        if (!field.isStatic() && object == null)
            object = self(env);
        // For a static field any given object is dropped, so an expression like obj.STATIC never
        // evaluates obj.
        return new Variable(context, name, context.findType(field.typeName()), field.isStatic() ? null : object, field, null, env);
    }

    private Expression2 self(EvalEnvironment<?> env) throws EvaluationError {
        if (thisObject == null)
            throw error("No object in a static context", env);
        return new Constant(new ObjectValue(context, thisObject, thisObject.referenceType()), env);
    }

    private EvaluationResult2 thisOrSuper(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        // super alone is refused; otherwise the node compiles to the this object as a constant.
        if (((IdentifierExpression) env.node).superReference)
            return new FailingEvaluator(ctx, "super").evaluate(env, ctx);
        return self(env);
    }

    /** The class the node names when it is a chain of names whose first is no variable; else null. */
    private ReferenceType classNamed(Expression3 node, EvalEnvironment<?> env) throws EvaluationError {
        String name = dotted(node);
        // A variable wins over a class of the same name, as in Java: with a local named java,
        // java.util.List is compiled as field selections on that local, not as a class.
        if (name == null || variable(name.split("\\.")[0], env) != null)
            return null;
        return findClass(name);
    }

    private String dotted(Expression3 node) {
        // Only a chain of plain name tokens and member selections gives a dotted name; any other
        // node, such as a call or index, makes the whole chain null.
        if (node instanceof EmptyExpression && node.getStartPosition().getKind() == 308)
            return node.getStartPosition().textOf(text);
        if (!(node instanceof MemberSelectExpression))
            return null;
        String target = dotted(((MemberSelectExpression) node).target);
        return target == null ? null : target + "." + ((MemberSelectExpression) node).name.textOf(text);
    }

    /**
     * The class of the name as the scope sees it: with the name whole, in java.lang, nested in the
     * scope's class or an enclosing one, or in its package; inner names may be nested classes.
     * The classes loaded are looked at first, then, if asked to, the debuggee loads one.
     */
    private ReferenceType findClass(String name) throws EvaluationError {
        List<String> prefixes = new ArrayList<String>(List.of("", "java.lang."));
        ClassLoaderReference loader = null;
        if (scope != null) {
            loader = scope.classLoader();
            // Walks outward through the scope's enclosing classes: for a.b.Outer$Inner it adds
            // a.b.Outer$Inner$ and then a.b.Outer$, and stops at the top-level class.
            for (String outer = scope.name(); ; outer = outer.substring(0, outer.lastIndexOf('$'))) {
                prefixes.add(outer + "$");
                if (outer.indexOf('$') < 0)
                    break;
            }
            // The scope's package prefix, for example a.b.; a class in the default package adds an
            // empty prefix again, which only repeats the first lookup.
            prefixes.add(scope.name().substring(0, scope.name().lastIndexOf('.') + 1));
        }
        try {
            // The first pass only asks for loaded classes, in every prefix order; the second, when
            // loadClasses is set, repeats all prefixes with findClass allowed to load.
            for (int pass = 0; pass < (loadClasses ? 2 : 1); pass++)
                for (String prefix : prefixes)
                    for (String n = prefix + name; ; ) {
                        ReferenceType type = context.findClass(n, loader, pass == 1);
                        if (type != null)
                            return type;
                        int dot = n.lastIndexOf('.');
                        // Dots are turned into $ from the right, but never inside the prefix: with
                        // prefix java.util. the name Map.Entry tries java.util.Map.Entry, then
                        // java.util.Map$Entry, then stops.
                        if (dot < prefix.length())
                            break;
                        n = n.substring(0, dot) + '$' + n.substring(dot + 1);
                    }
        } catch (EvaluationError2 e) {
            throw new EvaluationError(e.getMessage());
        }
        return null;
    }

    /** The type a type node names: a primitive or a class, with its array dimensions. */
    private Type type(MarkerExpression node, int dimensions, EvalEnvironment<?> env) throws EvaluationError {
        // A type node gives its name either from its head token or, without one, from its
        // argument.
        String name = node.head() != null ? node.head().textOf(text) : node.argument().name(text);
        Type type = context.findType(name);
        type = type != null ? type : findClass(name);
        if (type == null)
            throw error("Unknown type: " + name, env);
        // Array types are found by name after the element type is known: int with two dimensions
        // is looked up as int[][], which the debuggee may not have loaded.
        String array = type.name() + "[]".repeat(dimensions);
        type = dimensions == 0 ? type : context.findType(array);
        if (type == null)
            throw error("Type not loaded: " + array, env);
        return type;
    }

    // ---------------------------------------------------------------- operators

    private EvaluationResult2 group(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        Expression2 inner = expression(((GroupExpression) env.node).inner);
        // Parentheses add no node of their own: the inner node is returned with its composite flag
        // cleared.
        inner.setComposite(false);
        return inner;
    }

    private EvaluationResult2 binary(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        ParenExpression node = (ParenExpression) env.node;
        String op = node.operator.textOf(text);
        Expression2 left = expression(node.left);
        // Both operands are compiled before the operator is looked at, so an error in either side
        // is reported even for an unsupported operator.
        Expression2 right = expression(node.right);
        // Compound means an arithmetic, bitwise or shift operator followed by =, such as += or
        // >>>=; ==, <= and >= do not match.
        boolean compound = op.matches("([-+*/%&|^]|<<|>>>?)=");
        if (op.equals("="))
            return new AssignExpression(ctx, target(left, env), right, env, null);
        if (compound) {
            // A compound assignment checks its left side is a variable, then continues with the
            // bare operator, so += is built as + with the compound flag.
            target(left, env);
            op = op.substring(0, op.length() - 1);
        }
        switch (op) {
        case "&&":
        case "||":
            return new LogicalExpression(ctx, left, right, op, env, null);
        case "<<":
        case ">>":
        case ">>>":
            return new ShiftExpression(ctx, left, right, op, env, compound);
        case "<":
        case ">":
        case "<=":
        case ">=":
        case "==":
        case "!=":
            return new ComparisonExpression(ctx, left, right, op, env, null);
        case "&":
        case "|":
        case "^":
            String type = left.getType() == null ? "" : left.getType().name();
            // &, | and ^ are logical only when the left side's static type is boolean or Boolean;
            // an unknown left type and integer operands go to ArithmeticExpression.
            if (type.equals("boolean") || type.equals("java.lang.Boolean"))
                return new BitwiseExpression(ctx, left, right, op, env, compound, null);
        }
        // Every other operator, including + - * / %, falls through to ArithmeticExpression.
        return new ArithmeticExpression(ctx, left, right, op, env, compound, null);
    }

    private ArrayElementBase target(Expression2 node, EvalEnvironment<?> env) throws EvaluationError {
        // Only ArrayElementBase nodes, such as Variable, can be assigned or stepped; a call or
        // literal on the left is refused.
        if (!(node instanceof ArrayElementBase))
            throw error("Not a variable", env);
        return (ArrayElementBase) node;
    }

    private EvaluationResult2 prefix(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        ConvertedExpression node = (ConvertedExpression) env.node;
        String op = node.getStartPosition().textOf(text);
        Expression2 operand = expression(node.operand);
        if (op.equals("++") || op.equals("--"))
            return new ArithmeticExpression(ctx, target(operand, env), new Constant(new IntValue(ctx, 1), env), op.substring(1), env, true, null);
        return new Unary(ctx, op, operand, env);
    }

    private EvaluationResult2 postfix(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        PostfixExpression node = (PostfixExpression) env.node;
        // The operator's second char gives + or - for the step; Postfix returns the value read
        // before it.
        return new Postfix(ctx, target(expression(node.operand), env), node.operator.textOf(text).substring(1), env);
    }

    private EvaluationResult2 conditional(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        TernaryExpression node = (TernaryExpression) env.node;
        return new Conditional(ctx, expression(node.condition), expression(node.whenTrue), expression(node.whenFalse), env);
    }

    private EvaluationResult2 cast(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        CastExpression node = (CastExpression) env.node;
        return new TypeCheck(ctx, expression(node.operand), type(node.type, node.type.argCount(), env), false, env);
    }

    private EvaluationResult2 typeTest(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        ArrayAccessExpression node = (ArrayAccessExpression) env.node;
        return new TypeCheck(ctx, expression(node.operand), type(node.type, node.type.argCount(), env), true, env);
    }

    // ---------------------------------------------------------------- arrays, fields, methods

    private EvaluationResult2 element(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        IndexExpression node = (IndexExpression) env.node;
        Expression2 array = expression(node.array);
        // The array's static type must be known as an array at compile time; an operand of unknown
        // type is refused too.
        if (!(array.getType() instanceof ArrayType))
            throw error("Not an array", env);
        try {
            return new ArrayElement(ctx, array, expression(node.index), env, null);
        } catch (EvaluationError2 e) {
            // Building the element node can fail in the context; that failure is reported as a
            // compile error.
            throw new EvaluationError(e.getMessage());
        }
    }

    private EvaluationResult2 select(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        MemberSelectExpression node = (MemberSelectExpression) env.node;
        String name = node.name.textOf(text);
        // The target is tried as a class name first; only when it is not one is it compiled as an
        // expression.
        ReferenceType owner = classNamed(node.target, env);
        Expression2 object = owner == null ? expression(node.target) : null;
        // length on an array is not a field in the debuggee, so it gets its own node before any
        // field lookup.
        if (object != null && object.getType() instanceof ArrayType && name.equals("length"))
            return new ArrayLength(ctx, object, env, null);
        if (object != null)
            owner = object.getType() instanceof ReferenceType ? (ReferenceType) object.getType() : null;
        Field field = owner == null ? null : owner.fieldByName(name);
        // Through a class name only static fields are allowed; an instance field there is refused
        // like a missing one.
        if (field == null || object == null && !field.isStatic())
            throw error("No field " + name, env);
        return field(name, field, object, env);
    }

    private EvaluationResult2 call(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        CallExpression node = (CallExpression) env.node;
        if (node.name == null)
            return new FailingEvaluator(ctx, "constructor calls").evaluate(env, ctx);
        String name = node.name.textOf(text);
        ReferenceType owner = node.receiver == null ? scope : classNamed(node.receiver, env);
        // A receiver that names a class allows only static methods; without a receiver, methods of
        // the scope are searched and instance ones use this.
        boolean staticOnly = node.receiver != null && owner != null;
        Expression2 object = null;
        if (node.receiver != null && owner == null) {
            object = expression(node.receiver);
            owner = object.getType() instanceof ReferenceType ? (ReferenceType) object.getType() : null;
        }
        List<Expression2> args = expressions(node.arguments);
        // Methods are matched by name on the owner and then by argument types; an unknown owner
        // type leaves no method to choose.
        Method method = owner == null ? null : choose(owner.methodsByName(name), args, staticOnly);
        if (method == null)
            throw error("No method " + name + " for these arguments", env);
        if (!method.isStatic() && object == null)
            object = self(env);
        // A static method is invoked without an object, so a receiver expression in front of it is
        // compiled but never evaluated.
        return new Invocation(ctx, method.isStatic() ? null : object, method, args, env);
    }

    private EvaluationResult2 creation(EvalEnvironment<?> env, EvaluationContext ctx) throws EvaluationError {
        CreationExpression node = (CreationExpression) env.node;
        // Refused are a node without a type, one with an outer instance, and one with both
        // arguments and a body.
        if (node.type == null || node.outer != null || node.arguments != null && node.body != null)
            return new FailingEvaluator(ctx, "anonymous and inner classes").evaluate(env, ctx);
        // Array creation is the case without constructor arguments; its dimension count is the
        // type node's argCount plus the number of dimension expressions.
        int dimensions = node.arguments != null ? 0 : node.type.argCount() + node.dimensions.size();
        Type type = type(node.type, dimensions, env);
        if (dimensions > 0)
            return new ArrayCreation(ctx, type, expressions(node.dimensions), node.body == null ? null : initializer(node.body), env, false, null);
        List<Expression2> args = expressions(node.arguments);
        // Constructors are chosen among the class's <init> methods with the same rules as methods;
        // an array or primitive type has none.
        Method constructor = type instanceof ClassType ? choose(((ClassType) type).methodsByName("<init>"), args, false) : null;
        if (constructor == null)
            throw error("No constructor of " + type.name() + " for these arguments", env);
        Invocation creation = new Invocation(ctx, null, constructor, args, env);
        // A constructor's return type names no object type, so the created class is set as the
        // node's type.
        creation.setType(type);
        return creation;
    }

    private ArgumentPair initializer(List<Expression3> elements) throws EvaluationError {
        List<Object> items = new ArrayList<Object>();
        for (Expression3 element : elements)
            items.add(element instanceof CreationExpression && ((CreationExpression) element).type == null
                    ? initializer(((CreationExpression) element).body) : expression(element));
        return new ArgumentPair(items, null);
    }

    private List<Expression2> expressions(List<Expression3> nodes) throws EvaluationError {
        List<Expression2> list = new ArrayList<Expression2>();
        for (Expression3 node : nodes)
            list.add(expression(node));
        return list;
    }

    /**
     * The method the arguments call: one that takes them as they are (subtypes, widened
     * primitives), else one that takes them boxed or unboxed; the most specific such.
     */
    private Method choose(List<Method> methods, List<Expression2> args, boolean staticOnly) {
        Method best = null;
        // The boxing phase runs only when the strict phase found nothing, so f(int) beats
        // f(Integer) for an int argument.
        for (int phase = 0; best == null && phase < 2; phase++)
            for (Method m : methods)
                if ((!staticOnly || m.isStatic()) && fits(types(args), parameters(m), phase == 1)
                        && (best == null || fits(parameters(m), parameters(best), false)))
                    best = m;
        return best;
    }

    private List<Type> types(List<Expression2> nodes) {
        List<Type> types = new ArrayList<Type>();
        for (Expression2 node : nodes)
            types.add(node.getType());
        return types;
    }

    /** The types of the method's parameters; null for one not loaded. */
    private List<Type> parameters(Method method) {
        List<Type> types = new ArrayList<Type>();
        for (String name : method.argumentTypeNames())
            types.add(context.findType(name));
        return types;
    }

    /** Whether values of the types may be passed for parameters of the others; a type not known fits. */
    private boolean fits(List<Type> from, List<Type> to, boolean boxing) {
        // Argument counts must match exactly; there is no variable-arity matching.
        if (from.size() != to.size())
            return false;
        for (int i = 0; i < from.size(); i++) {
            Type a = from.get(i), b = to.get(i);
            // A type that is not known on either side is let through, so the choice may rest on
            // the other parameters only.
            if (a == null || b == null || EvaluationContext.isAssignable(context, a, b, null))
                continue;
            String box = context.getMirror(a.name());
            // With boxing, when the context gives a mirror name for the argument's type, the
            // parameter must be that name or java.lang.Object; otherwise the argument must be the
            // mirror of the parameter.
            if (!boxing || !(box != null ? box.equals(b.name()) || b.name().equals("java.lang.Object") : a.name().equals(context.getMirror(b.name()))))
                return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- the nodes

    /** A value known when compiling: a literal, or this object. */
    static final class Constant extends Expression2 {
        private final TypedValue value;

        /**
         * The node's static type is the value's own, and evaluate returns this same value every
         * time.
         */
        Constant(TypedValue value, EvalEnvironment<?> env) {
            super(env);
            this.value = value;
            setType(value.getType());
        }

        @Override
        public TypedValue evaluate() {
            return value;
        }
    }

    /** A variable: one given to the evaluation, a local of the frame, or a field, of an object or static. */
    static final class Variable extends ArrayElementBase {
        final EvaluationContext context;
        private final Expression2 object;
        private final Field field;
        private final LocalVariable local;

        Variable(EvaluationContext context, String name, Type type, Expression2 object, Field field, LocalVariable local, EvalEnvironment<?> env) {
            super(name, env);
            this.context = context;
            this.object = object;
            this.field = field;
            this.local = local;
            setType(type);
        }

        @Override
        public AbstractValueSetter evaluate(boolean doNullCheck) throws EvaluateException, EvaluationError2 {
            // Each branch builds the setter that assignments use and reads the current value it
            // will start from.
            AbstractValueSetter setter;
            Value value;
            if (local != null) {
                setter = new LocalVariableSetter(context, local);
                value = context.threadContext.getStackFrame().getValue(local);
            } else if (field == null) {
                setter = new PropertySetter(context, name);
                value = context.variables.lookup(name).getValue();
            } else if (object == null) {
                setter = new FieldSetter(context, field.declaringType(), field);
                value = field.declaringType().getValue(field);
            } else {
                // The owning object is evaluated on each call, so an expression like a().f runs
                // a() again.
                ObjectValue target = (ObjectValue) object.evaluateValue();
                setter = new FieldValueSetter(context, target, field);
                // Without the null check the setter is returned at once, so the field is not read
                // and the object may be null here.
                if (!doNullCheck)
                    return setter;
                if (ObjectValue.getReference(target) == null)
                    throw new EvaluateException(context, context.nullReference());
                value = ObjectValue.getReference(target).getValue(field);
            }
            // The value read is converted to the variable's static type and kept as the setter's
            // owner, which Postfix reads back as the old value.
            setter.setOwner(EvaluationContext.convertValue(context, value, getType()));
            return setter;
        }

        @Override
        public boolean isAssignable() {
            return false;
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }
    }

    /** A call of a method, static or of an object, or of a constructor. */
    static final class Invocation extends Expression2 {
        final EvaluationContext context;
        private final Expression2 object;
        private final Method method;
        private final List<Expression2> args;

        Invocation(EvaluationContext context, Expression2 object, Method method, List<Expression2> args, EvalEnvironment<?> env) {
            super(env);
            this.context = context;
            this.object = object;
            this.method = method;
            this.args = args;
            // The return type is found by name; a constructor's is replaced by creation()
            // afterwards.
            setType(context.findType(method.returnTypeName()));
        }

        @Override
        public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
            // The receiver is evaluated before the arguments, and a null receiver throws before
            // any argument runs.
            ObjectReference target = object == null ? null : ObjectValue.getReference((ObjectValue) object.evaluateValue());
            if (object != null && target == null)
                throw new EvaluateException(context, context.nullReference());
            List<String> types = method.argumentTypeNames();
            List<Value> values = new ArrayList<Value>();
            for (int i = 0; i < args.size(); i++)
                values.add(context.convertValue(args.get(i).evaluateValue(), context.findType(types.get(i))).getValue());
            Value result = target != null ? context.invoke(target, null, method, values, true)
                    : context.invokeStaticMethod(method, values, null, true);
            // A void result becomes a null object of the node's type.
            return result instanceof VoidValue ? new ObjectValue(context, null, getType()) : EvaluationContext.convertValue(context, result, getType());
        }
    }

    /** {@code c ? a : b}. */
    static final class Conditional extends Expression2 {
        final EvaluationContext context;
        private final Expression2 condition;
        private final Expression2 whenTrue;
        private final Expression2 whenFalse;

        Conditional(EvaluationContext context, Expression2 condition, Expression2 whenTrue, Expression2 whenFalse, EvalEnvironment<?> env) {
            super(env);
            this.context = context;
            this.condition = condition;
            this.whenTrue = whenTrue;
            this.whenFalse = whenFalse;
            Type a = whenTrue.getType(), b = whenFalse.getType();
            // The type is one side's when the other is unknown or equal, the context's binaryType
            // when both are primitive, else the true branch's type.
            setType(a == null ? b : b == null || a.equals(b) ? a
                    : a instanceof PrimitiveType && b instanceof PrimitiveType ? EvaluationContext.binaryType(context, a, b) : a);
            setComposite(true);
        }

        @Override
        public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
            BooleanValue holds = (BooleanValue) EvaluationContext.resolveValue(context, condition.evaluateValue());
            // Only the chosen branch is evaluated, so the other one's side effects and errors
            // never happen.
            TypedValue value = (BooleanValue.readValue(holds) ? whenTrue : whenFalse).evaluateValue();
            // A primitive result is converted to the common type, so both branches give the same
            // kind of value.
            return getType() instanceof PrimitiveType ? context.convertValue(value, getType()) : value;
        }
    }

    /** A prefix operator: - + ~ on a number, ! on a boolean. */
    static final class Unary extends Expression2 {
        final EvaluationContext context;
        private final String operator;
        private final Expression2 operand;

        Unary(EvaluationContext context, String operator, Expression2 operand, EvalEnvironment<?> env) {
            super(env);
            this.context = context;
            this.operator = operator;
            this.operand = operand;
            setType(operator.equals("!") ? context.findType("boolean") : EvaluationContext.unaryType(context, operand.getType()));
            setComposite(true);
        }

        @Override
        public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
            TypedValue value = EvaluationContext.resolveValue(context, operand.evaluateValue());
            if (operator.equals("!"))
                return new BooleanValue(context, !BooleanValue.readValue((BooleanValue) value));
            // The operand is unboxed and small integer types promoted before the operation; +
            // returns that promoted value unchanged.
            PrimitiveValue number = EvaluationContext.evaluateIndex(context, value);
            // -x is x * -1 (which keeps the sign of a zero right), ~x is x ^ -1
            return operator.equals("+") ? number
                    : EvaluationContext.binaryOperation(context, number, new IntValue(context, -1), operator.equals("-") ? "*" : "^");
        }
    }

    /** {@code x++}, {@code x--}: the variable's value before it is stepped. */
    static final class Postfix extends Expression2 {
        final EvaluationContext context;
        private final ArrayElementBase target;
        private final String operator;

        Postfix(EvaluationContext context, ArrayElementBase target, String operator, EvalEnvironment<?> env) {
            super(env);
            this.context = context;
            this.target = target;
            this.operator = operator;
            setType(target.getType());
            setComposite(true);
        }

        @Override
        public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
            // Passing true reads the current value through the setter before it is changed.
            AbstractValueSetter setter = target.evaluate(true);
            TypedValue old = setter.getOwner();
            TypedValue next = EvaluationContext.binaryOperation(context, EvaluationContext.resolveValue(context, old), new IntValue(context, 1), operator);
            // The stepped value is converted back to the variable's type before it is stored.
            setter.setValue2(context.convertValue(next, getType()).getValue());
            return old;
        }
    }

    /** A cast, or a type test ({@code instanceof}). */
    static final class TypeCheck extends Expression2 {
        final EvaluationContext context;
        private final Expression2 operand;
        private final Type target;
        private final boolean test;

        TypeCheck(EvaluationContext context, Expression2 operand, Type target, boolean test, EvalEnvironment<?> env) {
            super(env);
            this.context = context;
            this.operand = operand;
            this.target = target;
            this.test = test;
            setType(test ? context.findType("boolean") : target);
            setComposite(true);
        }

        @Override
        public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
            TypedValue value = operand.evaluateValue();
            // A cast to a primitive type, or of a boxed value, converts instead of checking the
            // type.
            if (!test && (target instanceof PrimitiveType || value instanceof BoxedValue))
                return context.convertValue(value, target);
            Value object = value.getValue();
            // A null never fits, so instanceof on null gives false.
            boolean fits = object != null && EvaluationContext.isAssignable(context, object.type(), target, null);
            if (test)
                return new BooleanValue(context, fits);
            // A cast of null passes and gives a null of the target type; a non-null misfit throws
            // a ClassCastException made in the debuggee, such as java.lang.Integer cannot be cast
            // to java.lang.String.
            if (object != null && !fits)
                throw new EvaluateException(context, context.formatMessage("java.lang.ClassCastException",
                        object.type().name() + " cannot be cast to " + target.name()));
            // The same reference is returned with the cast's type as its static type.
            return new ObjectValue(context, (ObjectReference) object, target);
        }
    }
}
