/*
 * Holds a char for the evaluator and converts it to the other primitive wrappers. asChar returns
 * this, and every other conversion creates a new wrapper on the same context. Widening to int,
 * long, float and double uses the unsigned code value, while byte and short use narrowing casts.
 * format and toString both print the character itself, not its number.
 */
package unnamed;

import com.sun.jdi.Value;

class CharValue extends PrimitiveValue {
  private char value;
  final EvaluationContext context;
  /**
   * Decoded once at class initialization with key 58 and resolved to a JDI type by the
   * constructor.
   */
  private static final String typeName = decodeString(58,
                  decodeChars(""));

  CharValue(EvaluationContext _ctx, char value) {
    super(_ctx, _ctx.findType(typeName));
    context = _ctx;
    this.value = value;
  }

  public ByteValue asByte() {
    return new ByteValue(context, (byte)value);
  }

  public CharValue asChar() {
    return this;
  }

  public IntValue asInt() {
    return new IntValue(context, value);
  }

  public LongValue asLong() {
    return new LongValue(context, value);
  }

  public FloatValue asFloat() {
    return new FloatValue(context, value);
  }

  public DoubleValue asDouble() {
    return new DoubleValue(context, value);
  }

  public ShortValue asShort() {
    return new ShortValue(context, (short)value);
  }

  public String getSuffix() {
    return "";
  }

  public Value getValue() {
    return context.virtualMachine.mirrorOf(value);
  }

  public String format() {
    return Character.valueOf(value).toString();
  }

  public String toString() {
    return String.valueOf(value);
  }

    private static char[] decodeChars(String string) {
        char[] buf = string.toCharArray();
        // A one-character input gets an extra XOR with 0x45 before decodeString runs.
        if (buf.length == 1) {
            buf[0] ^= 0x45;
        }
        return buf;
    }

    // Reverses the per-character XOR applied to the string constants.
    private static String decodeString(int key, char[] buf) {
        // The mask repeats every 7 positions. For example, at i=3 with key 58 the mask is 110, so
        // the char is XORed with 58^110=84.
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 69;
                    break;
            }
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        return new String(buf).intern();
    }
}
