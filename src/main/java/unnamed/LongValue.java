/*
 * Holds one long for the evaluator: it converts to the other primitive value kinds by plain Java
 * casts, gives a mirror of itself in the context's virtual machine, and prints as decimal text.
 */
package unnamed;

import com.sun.jdi.Value;

/**
 * A long value of the evaluator.
 */
class LongValue extends PrimitiveValue {
  private final long value;

  LongValue(EvaluationContext _ctx, long value) {
    super(_ctx, _ctx.findType("long"));
    this.value = value;
  }

  public ByteValue asByte() {
    // Narrowing keeps only the low 8 bits, so 300 becomes 44.
    return new ByteValue(context, (byte)value);
  }

  public CharValue asChar() {
    return new CharValue(context, (char)value);
  }

  public IntValue asInt() {
    return new IntValue(context, (int)value);
  }

  public LongValue asLong() {
    // No conversion is needed, so the same object is returned.
    return this;
  }

  public FloatValue asFloat() {
    return new FloatValue(context, (float)value);
  }

  public DoubleValue asDouble() {
    return new DoubleValue(context, (double)value);
  }

  public ShortValue asShort() {
    return new ShortValue(context, (short)value);
  }

  public String getSuffix() {
    return "J";
  }

  public Value getValue() {
    return context.virtualMachine.mirrorOf(value);
  }

  public String format() {
    return Long.toString(value);
  }

  public String toString() {
    return String.valueOf(value);
  }

  static long readLong(LongValue value) {
    return value.value;
  }
}
