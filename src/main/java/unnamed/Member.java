package unnamed;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

/**
 * A method or constructor ("&lt;init&gt;") of a class, by the class's name, its own name and its
 * JNI signature; the debug session finds it in the program to call it. Made from the program's
 * class, it also knows what the member dialog lists, filters and sorts it by.
 */
class Member implements Comparable<Member> {
    /** Access kinds of a place a member is called from (Target kinds): what it may reach. */
    static final int PUBLIC = 0, PROTECTED = 1, PACKAGE = 2, PRIVATE = 3;

    /** A type parameter or an argument of a member, by the text its field is labelled with. */
    static final class Part {
        private final String text;

        Part(String text) {
            this.text = text;
        }

        String getValue() {
            return text;
        }
    }

    private final String className;
    private final String name;
    private final String signature;
    private int modifiers = Modifier.PUBLIC;
    private boolean synthetic;
    private boolean overridden;
    private String sourceName;
    private String returnType = "";
    /** Steps from the object's class up to the declaring class, and the place among its methods. */
    private int depth;
    private int order;
    private Part[] typeParams = {};
    private Part[] args = {};

    Member(String className, String name, String signature) {
        this.className = className;
        this.name = name;
        this.signature = signature;
    }

    private Member(Method method, int depth, int order, boolean overridden) {
        this(method.declaringType().name(), method.name(), method.signature());
        this.modifiers = method.modifiers();
        this.synthetic = method.isSynthetic() || method.isBridge();
        this.overridden = overridden;
        this.depth = depth;
        this.order = order;
        try {
            sourceName = method.declaringType().sourceName();
        } catch (AbsentInformationException e) {
            sourceName = null;
        }
        if (!method.isConstructor())
            returnType = method.returnTypeName();
        String generic = method.isConstructor() ? method.declaringType().genericSignature()
            : method.genericSignature();
        List<String> names = typeParameters(generic);
        typeParams = new Part[names.size()];
        for (int i = 0; i < typeParams.length; i++)
            typeParams[i] = new Part(names.get(i));
        List<String> types = method.argumentTypeNames();
        List<LocalVariable> vars;
        try {
            vars = method.arguments();
        } catch (AbsentInformationException e) {
            vars = null;
        }
        args = new Part[types.size()];
        for (int i = 0; i < args.length; i++)
            args[i] = new Part(types.get(i) + (vars == null ? "" : " " + vars.get(i).name()));
    }

    /**
     * The methods an object of the type has (its class's and those it inherits), or the type's
     * constructors; static initialisers are left out.
     */
    static List<Member> of(ReferenceType type, boolean constructors) {
        Map<ReferenceType, Integer> depths = new HashMap<>();
        int depth = 0;
        for (ReferenceType t = type; t != null; t = t instanceof ClassType c ? c.superclass() : null)
            depths.put(t, depth++);
        List<Member> members = new ArrayList<>();
        for (Method m : constructors ? type.methods() : type.allMethods()) {
            if (m.isStaticInitializer() || m.isConstructor() != constructors)
                continue;
            ReferenceType owner = m.declaringType();
            Method runs = type instanceof ClassType c && !m.isStatic() && !m.isPrivate() && !constructors
                ? c.concreteMethodByName(m.name(), m.signature()) : m;
            members.add(new Member(m, depths.getOrDefault(owner, owner instanceof InterfaceType ? depth : depth + 1),
                owner.methods().indexOf(m), runs != null && !runs.equals(m)));
        }
        return members;
    }

    /** The names of the type parameters a generic signature ("&lt;T:...&gt;...") starts with. */
    private static List<String> typeParameters(String generic) {
        List<String> names = new ArrayList<>();
        if (generic == null || !generic.startsWith("<"))
            return names;
        int i = 1;
        while (generic.charAt(i) != '>') {
            int colon = generic.indexOf(':', i);
            names.add(generic.substring(i, colon));
            i = colon;
            while (generic.charAt(i) == ':') {
                i++;
                if ("LT[".indexOf(generic.charAt(i)) >= 0)
                    i = skipType(generic, i);
            }
        }
        return names;
    }

    /** @return the index after the type signature that starts at i */
    private static int skipType(String s, int i) {
        while (s.charAt(i) == '[')
            i++;
        if (s.charAt(i) != 'L' && s.charAt(i) != 'T')
            return i + 1;
        for (int nesting = 0;; i++) {
            char c = s.charAt(i);
            if (c == '<')
                nesting++;
            else if (c == '>')
                nesting--;
            else if (c == ';' && nesting == 0)
                return i + 1;
        }
    }

    String getClassName() {
        return className;
    }

    String getName() {
        return name;
    }

    String getSignature() {
        return signature;
    }

    String getPackageName() {
        return className.substring(0, Math.max(0, className.lastIndexOf('.')));
    }

    /** The name of the declaring class's source file, or null when the class does not tell. */
    String getSourceName() {
        return sourceName;
    }

    /** What members that override one another share: the name and the signature. */
    String getKey() {
        return name + signature;
    }

    String getModifiers() {
        return Modifier.toString(modifiers);
    }

    /** The type the method returns; "" for a constructor. */
    String getDeclaringClass() {
        return returnType;
    }

    boolean isSynthetic() {
        return synthetic;
    }

    /** Whether it is a main method a program can be started at. */
    boolean isRunnable() {
        return Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && name.equals("main")
            && signature.equals("([Ljava/lang/String;)V");
    }

    /** Whether a call runs another body: the object's class overrides the method. */
    boolean hasWarnings() {
        return overridden;
    }

    /** Whether a caller of the kind (PUBLIC...PRIVATE) may call it. */
    boolean isAccessibleAt(int kind) {
        int needs = Modifier.isPublic(modifiers) ? PUBLIC : Modifier.isProtected(modifiers) ? PROTECTED
            : Modifier.isPrivate(modifiers) ? PRIVATE : PACKAGE;
        return needs <= kind;
    }

    boolean isVisibleTo(int kind) {
        return isAccessibleAt(kind);
    }

    /** The generic type parameters the call takes. */
    int getArrayCount() {
        return typeParams.length;
    }

    Part getArgument(int index) {
        return typeParams[index];
    }

    int getArgCount() {
        return args.length;
    }

    Part getArg(int index) {
        return args[index];
    }

    /** By name, then the argument types. */
    int compareBySignature(Member other) {
        int result = name.compareTo(other.name);
        return result != 0 ? result : signature.compareTo(other.signature);
    }

    /** The object's own class first, then up its superclasses, each in the order it declares. */
    int compareByDeclaration(Member other) {
        return depth != other.depth ? Integer.compare(depth, other.depth) : Integer.compare(order, other.order);
    }

    @Override
    public int compareTo(Member other) {
        int result = className.compareTo(other.className);
        return result != 0 ? result : compareBySignature(other);
    }

    @Override
    public String toString() {
        return className + "." + name + signature;
    }
}
