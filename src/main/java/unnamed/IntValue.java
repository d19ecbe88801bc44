/*
 * Wraps a Java int for the evaluator and converts it to the other primitive kinds. Each conversion
 * builds a new value with a plain Java cast, so narrowing drops high bits: 300 becomes the byte
 * 44. For the debuggee, it is mirrored through the context's virtual machine.
 */
package unnamed;

import com.sun.jdi.Value;

/**
 * A int value of the evaluator.
 */
class IntValue extends PrimitiveValue {
  private final int value;

  IntValue(EvaluationContext _ctx, int value) {
    // The type is looked up by name in the context.
    super(_ctx, _ctx.findType("int"));
    this.value = value;
  }

  public ByteValue asByte() {
    return new ByteValue(context, (byte)value);
  }

  public CharValue asChar() {
    return new CharValue(context, (char)value);
  }

  public IntValue asInt() {
    return this;
  }

  public LongValue asLong() {
    return new LongValue(context, (long)value);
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
    return "I";
  }

  public Value getValue() {
    return context.virtualMachine.mirrorOf(value);
  }

  public String format() {
    return Integer.toString(value);
  }

  public String toString() {
    return String.valueOf(value);
  }

  /**
   * A static reader, for code outside the class that needs the raw int.
   */
  static int readInt(IntValue value) {
    return value.value;
  }
}
