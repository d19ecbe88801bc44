package unnamed;

import solsavo.viewer.jgrdi.Method;

/** A method of the program being debugged, over JDI. */
public class JdiMethod implements Method {
    private final com.sun.jdi.Method method;

    public JdiMethod(com.sun.jdi.Method method) {
        this.method = method;
    }

    @Override
    public boolean isStatic() {
        return method.isStatic();
    }

    @Override
    public boolean isSynthetic() {
        return method.isSynthetic();
    }

    /** @return a hash of the name and signature, the same in every run of the program */
    @Override
    public long getHash() {
        return (method.name() + method.signature()).hashCode();
    }

    @Override
    public Object getNativeMethod() {
        return method;
    }
}
