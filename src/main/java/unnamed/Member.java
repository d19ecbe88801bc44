package unnamed;

import com.sun.jdi.Method;

/** A method or constructor of a class of the debugged program, as the session calls it. */
class Member {
    private final Method method;

    Member(Method method) {
        this.method = method;
    }

    Method getMethod() {
        return method;
    }

    @Override
    public String toString() {
        return method.declaringType().name() + "." + method.name() + method.argumentTypeNames();
    }
}
