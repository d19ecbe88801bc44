/*
 * Holds a short for the evaluator and converts it to the other primitive wrappers. asShort returns
 * this, and the rest create new wrappers on the same context. Conversions to int, long, float and
 * double keep the signed value, while asByte and asChar use narrowing casts. getValue mirrors the
 * short into the target VM, and format prints it as signed decimal.
 */
package unnamed;

import com.sun.jdi.Value;

class ShortValue extends PrimitiveValue {
  private short value;
  final EvaluationContext context;
  /**
   * Decoded once at class initialization with key 41 and resolved to a JDI type by the
   * constructor.
   */
  private static final String typeName = decodeString(41,
                  decodeChars(""));

  ShortValue(EvaluationContext _ctx, short value) {
    super(_ctx, _ctx.findType(typeName));
    context = _ctx;
    this.value = value;
  }

  public ByteValue asByte() {
    // Keeps only the low 8 bits, so 300 becomes 44 and 200 becomes -56.
    return new ByteValue(context, (byte)value);
  }

  public CharValue asChar() {
    return new CharValue(context, (char)value);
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
    return this;
  }

  public String getSuffix() {
    return "";
  }

  public Value getValue() {
    return context.virtualMachine.mirrorOf(value);
  }

  public String format() {
    // Integer.toString receives the signed value, so -2 prints as "-2".
    return Integer.toString(value);
  }

  public String toString() {
    return String.valueOf(value);
  }

    private static char[] decodeChars(String string) {
        char[] buf = string.toCharArray();
        if (buf.length == 1) {
            // A one-character input gets an extra XOR with 0x7f before decodeString runs.
            buf[0] ^= 0x7f;
        }
        return buf;
    }

    // Reverses the per-character XOR applied to the string constants.
    private static String decodeString(int key, char[] buf) {
        // The mask repeats every 7 positions. For example, at i=5 the mask is 73, so with key 41
        // the char is XORed with 41^73=96.
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 39;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 127;
                    break;
            }
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        return new String(buf).intern();
    }
}
