/*
 * Wraps a JDI ObjectReference and its type, and renders it as text. format picks one of three
 * paths. A StringReference is read through context.readString. A null reference yields a fixed
 * decoded text. Any other object goes through context.toString, with a second fixed text used when
 * that call returns null. toString calls format and turns its checked exceptions into a prefixed
 * message instead of throwing.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

class ObjectValue extends TypedValue {
  private ObjectReference reference;
  final EvaluationContext context;
  private static final String[] strings;

  // The constants are packed into one string; each chunk is preceded by its length.
  static {
    // Three slots: index 0 is the error prefix used by toString, 1 is the text used when toString
    // returns null, and 2 is the text for a null reference.
    String[] decoded = new String[3];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int length = "".length();
    // The length of the first chunk comes from this initial char (29). Each later length is read
    // from the char that follows the previous chunk.
    char chunkLength = '\u001d';
    int index = -1;
    while (length > 0) {
      // Skips the length char. For example, the first chunk spans 0..28, its follower's length
      // sits at 29, and the next chunk starts at 30.
      index++;
      decoded[count++] = decodeString(71, decodeChars(packed.substring(index, index + chunkLength)));
      // Ends once index reaches the end of packed; the number of chunks must not exceed the three
      // slots of decoded.
      if ((index += chunkLength) >= length) {
        break;
      }
      chunkLength = packed.charAt(index);
    }
    strings = decoded;
  }

  ObjectValue(EvaluationContext _ctx, ObjectReference reference, Type type) {
    super(type);
    context = _ctx;
    this.reference = reference;
  }

  public Value getValue() {
    return reference;
  }

  public String format() throws EvaluateException, EvaluationError2 {
    // The StringReference test comes first, so strings are shown by their contents rather than
    // through toString. A null reference fails instanceof and falls through to the next check.
    if(reference instanceof StringReference)
      return context.readString((StringReference)reference);
    if(reference == null)
      return strings[2];
    String str = context.toString(reference);
    if(str == null)
      return strings[1];
    else
      return str;
  }

  public String toString() {
    try {
      return format();
    }catch(EvaluateException|EvaluationError2 e){
      // The message from ErrorMessages.messageOf follows the decoded prefix, so toString itself
      // never throws these checked exceptions.
      return strings[0] + ErrorMessages.messageOf(e) + "";
    }
  }

    private static char[] decodeChars(String string) {
        char[] buf = string.toCharArray();
        if (buf.length == 1) {
            // A one-character input gets an extra XOR with 0x60 before decodeString runs.
            buf[0] ^= 0x60;
        }
        return buf;
    }

    // Reverses the per-character XOR applied to the string constants.
    private static String decodeString(int key, char[] buf) {
        // The mask repeats every 7 positions. For example, at i=4 the mask is 4, so with key 71
        // the char is XORed with 71^4=67.
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 26;
                    break;
                case 4:
                    mask = 4;
                    break;
                case 5:
                    mask = 109;
                    break;
                default:
                    mask = 96;
                    break;
            }
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        return new String(buf).intern();
    }

    /**
     * Static accessor for the wrapped reference, which may be null.
     */
    static ObjectReference getReference(ObjectValue value) {
        return value.reference;
    }
}
