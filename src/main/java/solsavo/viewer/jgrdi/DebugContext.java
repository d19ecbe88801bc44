package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * The state of a stopped thread in the program being debugged, as the viewers see it:
 * the frame the expressions are evaluated in, and the means to make and look up values and types.
 */
public interface DebugContext
{
    /**
     * Evaluates an expression in the current frame.
     *
     * @param expression the expression text
     * @param optionalThis the object to use as <code>this</code>; null for the frame's own
     * @param variables names bound to values for the expression; may be null
     * @return the value and its type
     */
    ValueAndType evaluate(String expression, Value optionalThis, NameToValue[] variables) throws ViewerException;

    boolean isDalvikVM();

    /**
     * Makes the innermost frame of the thread that the scope includes under the test the current frame.
     *
     * @return false when no frame of the thread is in the scope
     */
    boolean adjustForScope(Scope scope, ScopeTest test);

    /** Makes the frame the context was made for the current frame again. */
    void restoreDefaultScope();

    LocalVariable[] getLocalVariables() throws LocalsNotAvailableException;

    /** @return the value of the local variable in the current frame, or null when it cannot be read */
    Value getValue(LocalVariable variable);

    /** @return the class declaring the current frame's method, or null */
    Type getContextClass();

    /** @return the scope of the current frame */
    Scope getContextScope();

    Type getType(String name) throws NoSuchTypeException;

    Value createNullValue();

    /**
     * @param type the name of a primitive type
     * @param text the value as written in source
     */
    Value createPrimitiveValue(String type, String text) throws ViewerException;

    int getTargetMajorVersionNumber();

    /** @return why methods cannot be invoked or expressions evaluated now, or null when they can */
    String canInvokeOrEval();

    boolean isObjectName(String type);

    boolean isArrayName(String type);

    /** @return the element type name of an array type name, or null when it names no array */
    String getArrayElementTypeName(String type);
}
