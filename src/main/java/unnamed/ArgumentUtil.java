package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solsavo.viewer.jgrdi.Value;

/** Arguments of a method call on the program being debugged, in JDI's form. */
public final class ArgumentUtil {

    private static final Map<String, String> PRIMITIVES = Map.of("boolean", "Z", "byte", "B", "char", "C",
            "short", "S", "int", "I", "long", "J", "float", "F", "double", "D", "void", "V");

    private ArgumentUtil() {
    }

    /** @return the JDI values of the arguments; none for null */
    public static List<com.sun.jdi.Value> toNativeValues(Value[] arguments) {
        List<com.sun.jdi.Value> values = new ArrayList<>();
        if (arguments != null)
            for (Value argument : arguments)
                values.add(argument == null ? null : (com.sun.jdi.Value) argument.getNativeValue());
        return values;
    }

    /**
     * @param returnType a type name as written in source, e.g. "void" or "java.lang.String[]"
     * @param argumentTypes the parameters' type names; null for none
     * @return the method's JNI signature, e.g. "([Ljava/lang/String;)V"
     */
    public static String toSignature(String returnType, String[] argumentTypes) {
        StringBuilder signature = new StringBuilder("(");
        if (argumentTypes != null)
            for (String type : argumentTypes)
                signature.append(descriptor(type));
        return signature.append(')').append(descriptor(returnType)).toString();
    }

    private static String descriptor(String type) {
        if (type.endsWith("[]"))
            return "[" + descriptor(type.substring(0, type.length() - 2));
        String primitive = PRIMITIVES.get(type);
        return primitive != null ? primitive : "L" + type.replace('.', '/') + ";";
    }
}
