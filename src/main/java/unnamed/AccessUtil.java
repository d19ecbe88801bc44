package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.ReferenceType;

import java.util.Objects;

/** How the types of the program being debugged relate, and which members code of a class may reach. */
public final class AccessUtil {

    private AccessUtil() {
    }

    /**
     * @return how <code>type</code> relates to <code>other</code>: CLASS when they are the same,
     * SUPER when it is a superclass of it, SUB when a subclass, INTERFACE when it is an interface
     * the other implements or extends, SUB_INTERFACE when an interface extending the other,
     * IMPLEMENTATION when a class implementing the other, else NONE
     */
    public static AccessLevel relationOf(ReferenceType type, ReferenceType other) {
        if (type.equals(other)) return AccessLevel.CLASS;
        if (type instanceof ClassType && other instanceof ClassType) {
            if (isSubclass((ClassType) other, type)) return AccessLevel.SUPER;
            if (isSubclass((ClassType) type, other)) return AccessLevel.SUB;
        } else if (type instanceof InterfaceType && other instanceof ClassType) {
            if (((ClassType) other).allInterfaces().contains(type)) return AccessLevel.INTERFACE;
        } else if (type instanceof InterfaceType && other instanceof InterfaceType) {
            if (extendsInterface((InterfaceType) other, type)) return AccessLevel.INTERFACE;
            if (extendsInterface((InterfaceType) type, other)) return AccessLevel.SUB_INTERFACE;
        } else if (type instanceof ClassType && other instanceof InterfaceType) {
            if (((ClassType) type).allInterfaces().contains(other)) return AccessLevel.IMPLEMENTATION;
        }
        return AccessLevel.NONE;
    }

    /**
     * @return the class whose code reaches the members <code>type</code> declares when they are
     * shown as members of <code>other</code>: <code>other</code> when it is a subclass of
     * <code>type</code>, else null
     */
    public static ClassType accessingClass(ClassType type, ClassType other) {
        return !type.equals(other) && isSubclass(other, type) ? other : null;
    }

    /**
     * Java's access rule: may code of <code>from</code> reach <code>member</code> of
     * <code>declaring</code>? Reached through its class (the only kind), a protected member is open
     * to subclasses whatever the qualifying type.
     */
    public static boolean isAccessible(ClassType from, ReferenceType declaring, ClassType qualifier,
            Accessible member, AccessKind kind) {
        if (member.isPublic()) return true;
        if (member.isPrivate()) return outermost(from).equals(outermost(declaring));
        if (packageOf(from).equals(packageOf(declaring))
                && Objects.equals(from.classLoader(), declaring.classLoader())) return true;
        return member.isProtected() && isSubclass(from, declaring);
    }

    private static boolean isSubclass(ClassType type, ReferenceType ancestor) {
        for (ClassType c = type; c != null; c = c.superclass())
            if (c.equals(ancestor)) return true;
        return false;
    }

    private static boolean extendsInterface(InterfaceType type, ReferenceType ancestor) {
        for (InterfaceType i : type.superinterfaces())
            if (i.equals(ancestor) || extendsInterface(i, ancestor)) return true;
        return false;
    }

    private static String packageOf(ReferenceType type) {
        String name = type.name();
        return name.substring(0, Math.max(0, name.lastIndexOf('.')));
    }

    private static String outermost(ReferenceType type) {
        String name = type.name();
        int nested = name.indexOf('$', name.lastIndexOf('.') + 1);
        return nested < 0 ? name : name.substring(0, nested);
    }
}
