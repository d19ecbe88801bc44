/*
 * Setter for values that cannot be assigned: setValue2 always throws EvaluationError2 with one
 * fixed message, and the implicit constructor leaves the owner null until setOwner is called.
 */
package unnamed;

import com.sun.jdi.Value;

class ReadOnlyValueSetter extends AbstractValueSetter {
  
  /**
   * Built once during class initialization by xorChars and then decodeString with key 38, and
   * shared by every instance.
   */
  private static final String message = decodeString(38, xorChars(""));

  @Override
  public void setValue2(Value value) throws EvaluationError2 {
    throw new EvaluationError2(message);
  }

  private static char[] xorChars(String s) {
    char[] arr = s.toCharArray();
    if (arr.length == 1)
      arr[0] ^= 0x24;
    return arr;
  }

  private static String decodeString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int xor;
      switch (i % 7) {
        case 0:
          xor = 43;
          break;
        case 1:
          xor = 61;
          break;
        case 2:
          xor = 2;
          break;
        case 3:
          xor = 106;
          break;
        case 4:
          xor = 17;
          break;
        case 5:
          xor = 88;
          break;
        default:
          xor = 36;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ xor));
    }
    return new String(chars).intern();
  }

}
