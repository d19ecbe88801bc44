package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * The value {@link ExpressionEvaluator} gives when an expression could not be evaluated: it did
 * not parse or compile, or the evaluation failed. It tells why.
 */
class AbortResult implements Value {
    private final String message;
    private final ObjectReference exceptionObject;

    AbortResult(String message, ObjectReference exceptionObject) {
        this.message = message;
        this.exceptionObject = exceptionObject;
    }

    public String message() {
        return message;
    }

    /** The exception object in the debuggee that tells more; null when there is none. */
    public ObjectReference exceptionObject() {
        return exceptionObject;
    }

    @Override
    public Type type() {
        return exceptionObject == null ? null : exceptionObject.type();
    }

    @Override
    public VirtualMachine virtualMachine() {
        return exceptionObject == null ? null : exceptionObject.virtualMachine();
    }

    @Override
    public String toString() {
        return message;
    }
}
