package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Decides whether a method may be called on values of a given type.
 * Methods visible on the type are accepted; interface and array types
 * also accept methods whose declaring type matches a fixed name.
 */
class MethodFilter {

    MethodFilter(final Type type) {
        if (!(type instanceof ReferenceType)) {
            methods = Collections.emptySet();
            return;
        }
        interfaceType = type instanceof InterfaceType;
        arrayType = type instanceof ArrayType;

        final ReferenceType parent = (ReferenceType)type;
        methods = new HashSet<Method>(parent.visibleMethods());
    }

    public boolean isAccessible(final Method method) {
        // methods visible on the type are always accepted
        if (methods.contains(method))
            return true;
        if (!interfaceType && !arrayType)
            return false;
        // only methods of the expected declaring type qualify
        if (!JdiUtil.getClassName((TypeComponent) method).equals(expectedKey))
            return false;
        // arrays accept public and protected methods, interfaces only public ones
        if (arrayType)
            return method.isPublic() || method.isProtected();
        return method.isPublic();
    }

    private boolean interfaceType;
    private boolean arrayType;
    private Set<Method> methods;
    private static final String expectedKey;

    // Decodes the encoded string constant.
    static {
        expectedKey = decodeString(7, decodeChars(""));
    }

    private static char[] decodeChars(final String pre) {
        final char[] cs = pre.toCharArray();
        if (cs.length == 1) cs[0] ^= 0x3e;
        return cs;
    }

    private static String decodeString(int h, final char[] cs) {
        final int       n = cs.length;
        for (int i = 0; n > i; ++i)
            switch(i%7) {
            case 0: {
                cs[i] ^= h ^ 0x0D;
                break;
            }
            case 1: {
                cs[i] ^= h ^ 0x06;
                break;
            }
            case 2: {
                cs[i] ^= h ^ 0x3A;
                break;
            }
            case 3: {
                cs[i] ^= h ^ 0x08;
                break;
            }
            case 4: {
                cs[i] ^= h ^ 0x27;
                break;
            }
            case 5: {
                cs[i] ^= h ^ 0x13;
                break;
            }
            default: cs[i] ^= h ^ 0x3E;
            }
        return new String(cs).intern();
    }
}
