package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Locatable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The debugger's calls into JDI, in one place: names, types and values of the program being
 * debugged, its threads and frames. A thread that is not suspended has no frames and no monitors.
 */
public final class JdiUtil {

    private JdiUtil() {
    }

    /** @return the type's name as written in source (arrays with "[]"), or null for no type */
    public static String typeName(Type type) {
        return type == null ? null : type.name();
    }

    /** @return the name of the value's type; "null" for the null value, null for a value without a type */
    public static String valueTypeName(Value value) {
        return value == null ? "null" : typeName(value.type());
    }

    public static Type typeOf(Value value) {
        return value == null ? null : value.type();
    }

    public static String fieldTypeName(Field field) {
        return field.typeName();
    }

    public static String localTypeName(LocalVariable variable) {
        return variable.typeName();
    }

    /** @return the value as the debugger shows it: an object as its type and id, a string quoted */
    public static String describe(Value value) {
        return String.valueOf(value);
    }

    /** @return the type's JNI signature, e.g. "I" or "Ljava/lang/String;" */
    public static String signature(Type type) {
        return type.signature();
    }

    /** @return true when both are the same type of the same virtual machine, or both null */
    public static boolean isSameType(Type first, Type second) {
        return Objects.equals(first, second);
    }

    /** @return true when both are the same value (the same object, or equal primitives), or both null */
    public static boolean sameValue(Value first, Value second) {
        return Objects.equals(first, second);
    }

    public static boolean methodsEqual(Method first, Method second) {
        return first.equals(second);
    }

    /** @return the superclass; null for java.lang.Object */
    public static ClassType superclass(ClassType type) {
        return type.superclass();
    }

    /** @throws ClassNotPreparedException when the class is not prepared yet */
    public static List<InterfaceType> allInterfaces(ClassType type) {
        return type.allInterfaces();
    }

    /** @return the interfaces the interface extends; null when it is not prepared yet */
    public static List<InterfaceType> superinterfaces(InterfaceType type) {
        try {
            return type.superinterfaces();
        } catch (ClassNotPreparedException e) {
            return null;
        }
    }

    /** @return the element type; null when it is not loaded yet */
    public static Type componentType(ArrayType type) {
        try {
            return type.componentType();
        } catch (ClassNotLoadedException e) {
            return null;
        }
    }

    public static String componentTypeName(ArrayType type) {
        return type.componentTypeName();
    }

    /** @throws ClassNotPreparedException when the type is not prepared yet (so for allMethods, allFields) */
    public static List<Method> methods(ReferenceType type) {
        return type.methods();
    }

    public static List<Method> allMethods(ReferenceType type) {
        return type.allMethods();
    }

    public static List<Field> allFields(ReferenceType type) {
        return type.allFields();
    }

    public static boolean isPrepared(ReferenceType type) {
        return type.isPrepared();
    }

    public static int length(ArrayReference array) {
        return array.length();
    }

    /** @return the number of frames on the thread's stack; 0 when it is not suspended */
    public static int getFrameCount(ThreadReference thread) {
        try {
            return thread.frameCount();
        } catch (IncompatibleThreadStateException e) {
            return 0;
        }
    }

    /** @return the frame at that depth (0 is the innermost); null when there is none */
    public static StackFrame findStackFrame(ThreadReference thread, int depth) {
        try {
            return thread.frame(depth);
        } catch (IncompatibleThreadStateException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    /** @return the method's JNI signature, e.g. "(I)V" */
    public static String getSignature(Method method) {
        return method.signature();
    }

    public static String getMethodName(TypeComponent member) {
        return member.name();
    }

    /** @return the name of the type declaring the member */
    public static String getClassName(TypeComponent member) {
        return member.declaringType().name();
    }

    /** @return the place as "declaring.type.name.methodName" */
    public static String keyOf(Locatable place) {
        Location location = place.location();
        return location.declaringType().name() + "." + location.method().name();
    }

    /** @return one of the ThreadReference.THREAD_STATUS_ values */
    public static int threadStatus(ThreadReference thread) {
        return thread.status();
    }

    public static String threadName(ThreadReference thread) {
        return thread.name();
    }

    public static boolean isSuspended(ThreadReference thread) {
        return thread.isSuspended();
    }

    /** @return the monitors the thread holds; none when it is not suspended or the VM cannot tell */
    public static List<ObjectReference> ownedMonitors(ThreadReference thread) {
        try {
            return thread.ownedMonitors();
        } catch (IncompatibleThreadStateException | UnsupportedOperationException e) {
            return Collections.emptyList();
        }
    }

    /** @return the monitor the thread waits to enter, or null */
    public static ObjectReference contendedMonitor(ThreadReference thread) {
        try {
            return thread.currentContendedMonitor();
        } catch (IncompatibleThreadStateException | UnsupportedOperationException e) {
            return null;
        }
    }

    public static String groupName(ThreadGroupReference group) {
        return group.name();
    }
}
