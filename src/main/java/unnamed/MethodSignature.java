package unnamed;

import com.sun.jdi.Type;

class MethodSignature implements DisplayItem {
  private String name;
  private String signature;

  private String displayName;
  private String displaySignature;

  private static final String[] strings;

  static {
    // Strings are stored as length-prefixed chunks in two packed segments.
    String[] decoded = new String[4];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0002';
    int pos = -1;
    outer:
    while (packedLength > 0) {
      int key = 98;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        String value = decrypt(key, toXorChars(chunk));
        switch (phase) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0002';
            pos = -1;
            break;
        }
        key = 29;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
    strings = decoded;
  }

  MethodSignature(String name, String dispSig, String signature, String suffix, Type declType, boolean isGrouped) {
    this.name = name;
    this.signature = signature;
    if (isGrouped && this.name.endsWith(strings[2]))
      displayName = this.name.substring(0, this.name.length() - 2) + strings[3];
    else displayName = this.name;
    String accString = AccessUtil.describeAccess(this.name, this.signature, true);
    if (suffix != null) displayName = displayName + " " + suffix + accString;
    else displayName = displayName + accString;

    if (isGrouped && dispSig.endsWith(strings[0]))
      displaySignature = dispSig.substring(0, dispSig.length() - 2) + strings[1];
    else displaySignature = dispSig;
    if (suffix != null) displaySignature = displaySignature + " " + suffix;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  public String getDisplaySignature() {
    return displaySignature;
  }

  static String getSignature(MethodSignature ms) {
    return ms.signature;
  }

  static String getName(MethodSignature ms) {
    return ms.name;
  }

  @Override
  public String toString() {
    return displayName;
  }

  private static char[] toXorChars(String s) {
    char[] c = s.toCharArray();
    if (c.length == 1) { c[0] ^= 0x5e; }
    return c;
  }

  private static String decrypt(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      chars[i] ^= key ^ (i % 7 == 0 ? 81 : i % 7 == 1 ? 71 : i % 7 == 2 ? 52 : i % 7 == 3 ? 105 : i % 7 == 4 ? 7 : i % 7 == 5 ? 77 : 94);
    } return new String(chars).intern();
  }

}
