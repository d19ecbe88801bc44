package unnamed;

import com.sun.jdi.Value;

/**
 * A float value of the evaluator.
 */
class FloatValue extends PrimitiveValue {
  private final float value;

  FloatValue(EvaluationContext _ctx, float value) {
    super(_ctx, _ctx.findType("float"));
    this.value = value;
  }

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
    return this;
  }

  public DoubleValue asDouble() {
    return new DoubleValue(context, (double)value);
  }

  public ShortValue asShort() {
    return new ShortValue(context, (short)value);
  }

  public String getSuffix() {
    return "F";
  }

  public Value getValue() {
    return context.virtualMachine.mirrorOf(value);
  }

  public String format() {
    return Float.toString(value);
  }

  public String toString() {
    return String.valueOf(value);
  }

  static float readFloat(FloatValue value) {
    return value.value;
  }
}
