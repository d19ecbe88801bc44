/*
 * Assigns a value to a local variable kept in the evaluation context's localVars map under a fixed
 * name. A name missing from the map raises EvaluationError2; a holder whose flag is set and whose
 * value is not a ClassRef raises EvaluateException, with the message chosen by the holder's frame.
 * The holder is updated only when both checks pass. Messages come from a ten-slot table built at
 * class initialization from two segment strings, each with its own key and first segment length.
 */
package unnamed;

import com.sun.jdi.Value;

class LocalValueSetter extends AbstractValueSetter {
  
  private String name;
  final EvaluationContext context;

  /**
   * Encrypted strings.
   */
  private static final String[] strings;
  static {
    String[] decoded = new String[10];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String[] xorStrs = { "", "" };
    // Keys and first segment lengths pair with xorStrs by index.
    int[] keys = { 6, 105 };
    int[] firstLengths = { 20, 34 };
    for (int part = 0; part < xorStrs.length; part++) {
      String xorStr = xorStrs[part];
      int xorLen = xorStr.length();
      int length = firstLengths[part];
      int codedIndex = 0;
      // Each segment is preceded by a char holding its length.
      while (xorLen > 0) {
        // count is not reset between parts, so the second part's segments fill the slots after the
        // first part's.
        decoded[count++] = decodeString(keys[part],
          xorChars(xorStr.substring(codedIndex, codedIndex + length)));
        codedIndex += length;
        if (codedIndex >= xorLen)
          break;
        length = xorStr.charAt(codedIndex++);
      }
    }
    strings = decoded;
  }

  LocalValueSetter(EvaluationContext context, String name) {
    this.context = context;
    this.name = name;
  }

  @Override
  public void setValue2(Value value) throws EvaluateException, EvaluationError2 {
    ValueHolder2 holder = context.localVars.get(name);
    if (holder == null) {
      throw new EvaluationError2(LocalValueSetter.strings[2] + name + LocalValueSetter.strings[4]);
    }
    // Flagged locals may only be assigned while they still hold a ClassRef.
    if (holder.getFlag() && !(holder.getValue() instanceof ClassRef)) {
      // The frame is compared by identity with the TypeInfo constants; any other frame falls
      // through to the general message below.
      if (holder.getFrame() == TypeInfo.MULTI_CATCH) {
        throw new EvaluateException(context, context.formatMessage(LocalValueSetter.strings[6], LocalValueSetter.strings[9] + name
            + LocalValueSetter.strings[0]));
      } else if (holder.getFrame() == TypeInfo.TRY_RES) {
        throw new EvaluateException(context, context.formatMessage(LocalValueSetter.strings[1], LocalValueSetter.strings[7] + name
            + LocalValueSetter.strings[5]));
      }
      throw new EvaluateException(context, context.formatMessage(LocalValueSetter.strings[1], LocalValueSetter.strings[3] + name
          + LocalValueSetter.strings[8]));
    }
    // Reached only after both checks, so a rejected assignment leaves the holder unchanged.
    holder.setValue(value);
  }  

  private static char[] xorChars(String s) {
    char[] arr = s.toCharArray();
    if (arr.length == 1)
      arr[0] ^= 0x1f;
    return arr;
  }

  private static String decodeString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int xor;
      switch (i % 7) {
        case 0:
          xor = 84;
          break;
        case 1:
          xor = 23;
          break;
        case 2:
          xor = 119;
          break;
        case 3:
          xor = 57;
          break;
        case 4:
          xor = 2;
          break;
        case 5:
          xor = 110;
          break;
        default:
          xor = 31;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ xor));
    }
    return new String(chars).intern();
  }
  
}
