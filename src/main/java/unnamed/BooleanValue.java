/*
 * Wraps a boolean for the evaluator. It mirrors the value into the target VM through
 * context.virtualMachine and renders it as text. The JDI type is looked up by a name that is
 * decoded once when the class loads. Because toggle flips the field in place, later getValue,
 * format and TypedValue equality calls all see the flipped value.
 */
package unnamed;

import com.sun.jdi.Value;

class BooleanValue extends BoxedValue {
  private boolean value;
  final EvaluationContext context;
  /**
   * Computed at class initialization by decodeChars and then decodeString with key 23; the
   * constructor passes the result to findType.
   */
  private static final String typeName = decodeString(23,
                decodeChars(""));

  BooleanValue(EvaluationContext _ctx, boolean value) {
    super(_ctx, _ctx.findType(typeName));
    context = _ctx;
    this.value = value;
  }

  public String getSuffix() {
    return "";
  }

  public Value getValue() {
    return context.virtualMachine.mirrorOf(value);
  }

  /**
   * Mutates this instance instead of creating a new one, so every holder of the reference sees the
   * change.
   */
  public void toggle() {
    value = !value;
  }

  public String format() {
    return Boolean.valueOf(value).toString();
  }

  public String toString() {
    return String.valueOf(value);
  }

    /**
     * Static accessor that lets AssertionStep read the private field directly.
     */
    static boolean readValue(BooleanValue value) {
        return value.value;
    }

    /**
     * A one-character input gets an extra XOR with 0x1f before decodeString runs. Longer inputs
     * pass through unchanged, and decodeString then modifies this same array in place.
     */
    private static char[] decodeChars(String string) {
        char[] buf = string.toCharArray();
        if (buf.length == 1) {
            buf[0] ^= 0x1f;
        }
        return buf;
    }

    // Reverses the per-character XOR applied to the string constants.
    private static String decodeString(int key, char[] buf) {
        // Each char is XORed with key ^ mask, and the mask repeats every 7 positions. For example,
        // at i=8 we get i%7=1 and mask 11, so with key 23 the char is XORed with 23^11=28.
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 66;
                    break;
                case 4:
                    mask = 106;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 31;
                    break;
            }
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        return new String(buf).intern();
    }
}
