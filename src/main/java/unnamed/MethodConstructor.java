/*
 * Wraps a JDI Method as a Constructor, exposes it through getNativeConstructor, and compares
 * wrappers by their methods, allowing null.
 */
package unnamed;

import com.sun.jdi.Method;

import solsavo.viewer.jgrdi.Constructor;

/**
 * The constructor for an Method
 *
 *
 */
public class MethodConstructor implements Constructor {

    public MethodConstructor(final Method method) {
        this.method = method;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MethodConstructor)) return false;
        MethodConstructor castObj = (MethodConstructor)obj;
        // A null method equals only another null one; otherwise JdiUtil.methodsEqual decides, with
        // the other wrapper's method passed first.
        if (castObj.method == null)
            return method == null;
        return JdiUtil.methodsEqual(castObj.method, method);
    }

    @Override
    public int hashCode() {
        // A null method hashes to 0, matching the null case in equals.
        if (method == null)
            return 0;
        return method.hashCode();
    }

    @Override
    public Object getNativeConstructor() {return method;}

    private Method method;

}
