/*
 * Adapts one JDI value, possibly null, to the viewer's value interface. Conversions check the JDI
 * kind first and throw a viewer exception naming the value when it does not fit. Turning an object
 * into text may run its toString method in the debuggee, through the context.
 */
package unnamed;

import com.sun.jdi.BooleanValue;
import com.sun.jdi.ClassType;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.StringReference;

import java.util.Collections;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadFormatException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

/** A value of the program being debugged, over JDI; null stands for the null value. */
public class JdiValue implements Value {
    private final com.sun.jdi.Value value;

    public JdiValue(com.sun.jdi.Value value) {
        this.value = value;
    }

    @Override
    public Object getNativeValue() {
        return value;
    }

    @Override
    public boolean toBoolean(DebugContext context) throws ViewerException {
        // A null value also fails this check, so asking for a boolean of null throws.
        if (!(value instanceof BooleanValue))
            throw new BadFormatException("Not a boolean: " + JdiUtil.describe(value));
        return ((BooleanValue) value).value();
    }

    @Override
    public int toInt(DebugContext context) throws ViewerException {
        // Any numeric primitive, char included, passes, and the value is narrowed: a long of
        // 4294967301 (2^32 + 5) gives 5.
        if (!(value instanceof PrimitiveValue) || value instanceof BooleanValue)
            throw new BadFormatException("Not a number: " + JdiUtil.describe(value));
        return ((PrimitiveValue) value).intValue();
    }

    /**
     * @return a string's text, a primitive as Java writes it, "null", or what the object's
     * toString method gives, called in the program's current thread
     */
    @Override
    public String toString(DebugContext context) throws ViewerException {
        // The checks run in this order so that null and strings never reach the cast to
        // ObjectReference below.
        if (value == null)
            return "null";
        if (value instanceof StringReference)
            return ((StringReference) value).value();
        if (value instanceof PrimitiveValue)
            return value.toString();
        ObjectReference object = (ObjectReference) value;
        // An array's type is not a ClassType, so arrays are described, not invoked.
        if (!(object.referenceType() instanceof ClassType))
            return JdiUtil.describe(object);
        com.sun.jdi.Method toString = ((ClassType) object.referenceType())
            .concreteMethodByName("toString", "()Ljava/lang/String;");
        // The context must be a JdiDebugContext, or the cast throws ClassCastException.
        com.sun.jdi.Value text = ((JdiDebugContext) context).invokeMethod(null, object, toString,
            Collections.emptyList(), false);
        return text == null ? "null" : ((StringReference) text).value();
    }

    @Override
    public Type getType(DebugContext context) {
        return new JdiType(JdiUtil.typeOf(value));
    }

    @Override
    public Value getFieldValue(DebugContext context, Field field) throws ViewerException {
        if (!(value instanceof ObjectReference))
            throw new ValueIsNotAnObjectException("Not an object: " + JdiUtil.describe(value));
        try {
            // The native field must be a JDI field. JDI throws IllegalArgumentException when the
            // field is not one of this object's type, and that becomes the viewer's no-such-field
            // error.
            return new JdiValue(((ObjectReference) value).getValue((com.sun.jdi.Field) field.getNativeField()));
        } catch (IllegalArgumentException e) {
            throw new JgrdiNoSuchFieldException("No field " + field.getName() + " in "
                + JdiUtil.valueTypeName(value));
        }
    }
}
