package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** A value in the program being debugged: a primitive, an object, or null. */
public interface Value
{
    /** @return the value of the debugger's host interface that this one wraps; may be null */
    Object getNativeValue();

    boolean toBoolean(DebugContext context) throws ViewerException;

    int toInt(DebugContext context) throws ViewerException;

    /** @return the value as text */
    String toString(DebugContext context) throws ViewerException;

    Type getType(DebugContext context) throws ViewerException;

    Value getFieldValue(DebugContext context, Field field) throws ViewerException;
}
