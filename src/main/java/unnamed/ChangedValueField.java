/*
 * Reports the current settings snapshot, prefixed by the first message, when the snapshot differs
 * from the second message. Both messages come from a two-entry table that is unpacked once at
 * class load. In render mode, or when the snapshot equals that second entry, it yields null. The
 * static initializer walks a packed string as length-prefixed chunks and passes each chunk through
 * toChars and then decode.
 */
package unnamed;

final class ChangedValueField extends BasePathRule {

    private static final String[] messages;

    // Unpacks the encoded message table.
    static {
        String[] decoded = new String[2];
        // Filling with empty strings keeps both slots non-null even when the loop stores nothing,
        // so the equals and the concatenation in resolveSimple never see a null entry.
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        // pos starts at -1 because each pass first steps over one char. The first chunk's length
        // comes from the initial chunkLength rather than from the string.
        int pos = -1;
        int chunkLength = '\t';
        while (packed.length() > 0) {
            pos++;
            decoded[count++] = decode(69, toChars(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= packed.length()) {
                break;
            }
            // The char right after each chunk holds the next chunk's length.
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
    }

    ChangedValueField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        if (!render) {
            String snapshot = Settings.getSnapshot();
            // Calling equals on the table entry rather than on the snapshot means a null snapshot
            // compares as unequal instead of throwing.
            if (!messages[1].equals(snapshot)) {
                return messages[0] + snapshot;
            }
        }
        return null;
    }

    private static char[] toChars(String packed) {
        char[] chars = packed.toCharArray();
        // Only chunks of exactly one char get this extra XOR, and it is applied before decode.
        if (chars.length == 1) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every seven positions, so index 7 reuses the case-0 mask. Each char
            // is XORed with key ^ mask, and the rebuilt string is interned.
            switch (index % 7) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 80;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
