package unnamed;

import com.sun.jdi.Value;

class ReadOnlyValueSetter2 extends AbstractValueSetter {
  private String name;

  ReadOnlyValueSetter2(String name) {
    super(null);
    this.name = name;
  }

  @Override
  public void setValue2(Value newValue) throws EvaluateException, EvaluationError2 {
    throw new EvaluationError2(messages[0] + name + messages[1]);
  }

  private static final String[] messages;
  // decodes the message table
  static {
    String[] d = new String[2];
    java.util.Arrays.fill(d, "");
    int i = 0;
    String s = "";
    int length = "".length();
    char chunkLength = '\u000f';
    int e = -1;
    while (length > 0) {
      e++;
      d[i++] = decrypt(74, prepareKey(s.substring(e, e + chunkLength)));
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
      arr[0] = (char)(arr[0] ^ 0x70);
    }
    return arr;
  }

  private static String decrypt(int key, char[] chars) {
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 7) {
        case 0:
          mask = 27;
          break;
        case 1:
          mask = 40;
          break;
        case 2:
          mask = 56;
          break;
        case 3:
          mask = 95;
          break;
        case 4:
          mask = 33;
          break;
        case 5:
          mask = 38;
          break;
        default:
          mask = 112;
          break;
      }
      chars[n] = (char)(chars[n] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

}
