/*
 * Resolves to the session value from Settings, after checking that a session key and then a
 * session value are both present. When either is missing, it stores a message from its unpacked
 * two-entry table in the build state and yields null. The key check comes first, so a missing key
 * reports messages[1] even if the value is also empty. Render mode still runs both checks and can
 * record a message, but it never returns the value itself.
 */
package unnamed;

final class RequiredSessionField extends BasePathRule {

    private static final String[] messages;

    // Unpacks the encoded message table.
    static {
        // Filling with empty strings keeps both entries non-null for setMessage even if the
        // unpacking loop stores nothing.
        String[] decoded = new String[2];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int pos = -1;
        int chunkLength = 'H';
        // Each pass skips a length char, decodes the chunk after it, then reads the next length
        // from the char that follows that chunk.
        while (packed.length() > 0) {
            pos++;
            decoded[count++] = decode(17, toChars(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
    }

    RequiredSessionField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        // This check runs before render is consulted, so validation messages are produced in both
        // modes.
        if (Settings.getSessionKey().length() == 0) {
            BuildState.setMessage(state, messages[1]);
            return null;
        }

        String value = Settings.getSessionValue();
        if (value.length() == 0) {
            BuildState.setMessage(state, messages[0]);
            return null;
        }

        // Reaching this line means both checks passed, so only render decides between null and the
        // value.
        return render ? null : value;
    }

    private static char[] toChars(String packed) {
        char[] chars = packed.toCharArray();
        if (chars.length == 1) {
            // Only a single-char chunk gets this extra XOR, and it happens before decode.
            chars[0] ^= 3;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The masks cycle with period seven, so index 7 uses the case-0 mask again. Each char
            // is XORed with key ^ mask before the string is interned.
            switch (index % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 8;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
