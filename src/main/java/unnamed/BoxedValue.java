package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.List;

abstract class BoxedValue extends TypedValue {
  final EvaluationContext context;
  private static final String[] strings;

  // The constants are packed into two strings, each decoded with its own key;
  // every chunk is preceded by its length.
  static {
    String[] decoded = new String[5];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '\u000b';
    int key = 94;
    int index = -1;
    while (length > 0) {
      index++;
      decoded[count++] = decodeString(key, decodeChars(packed.substring(index, index + chunkLength)));
      if ((index += chunkLength) < length) {
        chunkLength = packed.charAt(index);
        continue;
      }
      if (key == 69) {
        break;
      }
      packed = "";
      length = "".length();
      chunkLength = '\u0002';
      key = 69;
      index = -1;
    }
    strings = decoded;
  }

  BoxedValue(EvaluationContext _ctx, Type type) {
    super(type);
    context = _ctx;
  }

  public ObjectValue boxValue() throws EvaluateException, EvaluationError2 {
    String boxedName = context.getMirror(context.typeNameOf(getType()));
    ReferenceType klaz = context.findClass(boxedName, null, true);
    if(klaz == null)
      throw new EvaluateException(
          context,
          context.formatMessage(strings[4], strings[1] + boxedName + strings[0]) );

    List<Value> valList = new ArrayList<Value>();
    valList.add(getValue());
    Method valueOf = context.findMethod((ClassType)klaz, strings[2], "" + getSuffix() + strings[3]);
    Value result = context.invokeStaticMethod(valueOf, valList, null, false);
    return new ObjectValue(context, (ObjectReference)result, klaz);
  }

  public abstract String getSuffix();

    private static char[] decodeChars(String string) {
        char[] buf = string.toCharArray();
        if (buf.length == 1) {
            buf[0] ^= 0xc;
        }
        return buf;
    }

    // Reverses the per-character XOR applied to the string constants.
    private static String decodeString(int key, char[] buf) {
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 99;
                    break;
                default:
                    mask = 12;
                    break;
            }
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        return new String(buf).intern();
    }
}
