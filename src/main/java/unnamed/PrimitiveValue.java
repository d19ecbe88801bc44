/*
 * Abstract base for char and integral wrappers that adds one conversion per primitive wrapper
 * type. ByteValue, CharValue and ShortValue return this for their own type and a new wrapper for
 * the others.
 */
package unnamed;

import com.sun.jdi.Type;

abstract class PrimitiveValue extends BoxedValue {
    final EvaluationContext context;

    PrimitiveValue(EvaluationContext _ctx, Type type) {
        super(_ctx, type);
        context = _ctx;
    }

    public abstract ByteValue asByte();
    public abstract CharValue asChar();
    public abstract IntValue asInt();
    public abstract LongValue asLong();
    public abstract FloatValue asFloat();
    public abstract DoubleValue asDouble();
    public abstract ShortValue asShort();
}
