/*
 * Assigns a value to a named evaluator variable in the context's variable store. An existing
 * variable may be overwritten only when its entry is null or holds a ClassRef. Any other existing
 * value raises an EvaluateException. setVariable reports failure by returning a message string,
 * which becomes an EvaluationError2.
 */
package unnamed;

import com.sun.jdi.Value;

class PropertySetter extends AbstractValueSetter {
  final EvaluationContext context;
  private String name;

  PropertySetter(EvaluationContext context, String name) {
    super(null);
    this.context = context;
    this.name = name;
  }

  @Override
  public void setValue2(Value newValue) throws EvaluateException, EvaluationError2 {

    if (context.variables.hasVariable(name)) {

      TypedValue2 p = context.variables.getVariable(name);

      // Example: a variable holding a ClassRef is replaced, while one holding any other value is
      // rejected before setVariable is called.
      if (p != null && !(p.getValue() instanceof ClassRef)) {
        // The message places name between messages[1] and messages[0] and formats it with the
        // messages[2] pattern.
        throw new EvaluateException(context, context.formatMessage(messages[2], messages[1] + name + messages[0]));
      }
    }

    String error = context.variables.setVariable(name, newValue);

    // A null return from setVariable means the assignment succeeded.
    if (error != null) {
      throw new EvaluationError2(error);
    }

  }

  private static final String[] messages;
  // decodes the message table
  static {
    String[] d = new String[3];
    java.util.Arrays.fill(d, "");
    int i = 0;
    String s = "";
    int length = "".length();
    char chunkLength = '"';
    int e = -1;
    while (length > 0) {
      e++;
      // Every chunk is decoded with key 75. Chunks use the same length-before-chunk layout, and
      // the first chunk is 34 chars long.
      d[i++] = decrypt(75, prepareKey(s.substring(e, e + chunkLength)));
      if ((e += chunkLength) >= length) {
        break;
      }
      chunkLength = s.charAt(e);
    }
    messages = d;
  }
  private static char[] prepareKey(String key) {
    char[] arr = key.toCharArray();
    if (arr.length == 1) {
      // A one-character chunk gets an extra XOR with 4.
      arr[0] = (char)(arr[0] ^ 4);
    }
    return arr;
  }

  private static String decrypt(int key, char[] chars) {
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 7) {
        case 0:
          mask = 71;
          break;
        case 1:
          mask = 45;
          break;
        case 2:
          mask = 90;
          break;
        case 3:
          mask = 116;
          break;
        case 4:
          mask = 122;
          break;
        case 5:
          mask = 92;
          break;
        default:
          mask = 4;
          break;
      }
      chars[n] = (char)(chars[n] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

}
