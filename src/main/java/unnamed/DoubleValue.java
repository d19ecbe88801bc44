/*
 * Holds a double for the evaluator, turns it into the other primitive values by Java casts, and
 * mirrors it into the debugged virtual machine.
 */
package unnamed;

import com.sun.jdi.Value;

/**
 * A double value of the evaluator.
 */
class DoubleValue extends PrimitiveValue {
  private final double value;

  DoubleValue(EvaluationContext _ctx, double value) {
    super(_ctx, _ctx.findType("double"));
    this.value = value;
  }

  /**
   * Casts follow Java rules: a double goes to int first, then narrows, so 300.7 gives 300, then
   * byte 44.
   */
  public ByteValue asByte() {
    return new ByteValue(context, (byte)value);
  }

  public CharValue asChar() {
    return new CharValue(context, (char)value);
  }

  public IntValue asInt() {
    return new IntValue(context, (int)value);
  }

  public LongValue asLong() {
    return new LongValue(context, (long)value);
  }

  public FloatValue asFloat() {
    return new FloatValue(context, (float)value);
  }

  public DoubleValue asDouble() {
    return this;
  }

  public ShortValue asShort() {
    return new ShortValue(context, (short)value);
  }

  public String getSuffix() {
    return "D";
  }

  /**
   * The context's virtual machine makes the mirror.
   */
  public Value getValue() {
    return context.virtualMachine.mirrorOf(value);
  }

  public String format() {
    return Double.toString(value);
  }

  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Reads the private field of a value given, not this one.
   */
  static double readDouble(DoubleValue value) {
    return value.value;
  }
}
