package unnamed;

import com.sun.jdi.ObjectReference;

/** The value {@link ExpressionEvaluator} gives when the evaluated code threw: the exception object of the debuggee. */
class ThrowingResult extends AbortResult {

    ThrowingResult(String message, ObjectReference exceptionObject) {
        super(message, exceptionObject);
    }
}
