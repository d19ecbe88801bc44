/*
 * Path rule that returns the result of UserInfo.read(), or null without context. A read failure
 * records an error on the build state and also yields null. The error text wraps the exception's
 * message between two fixed strings decoded at class load.
 */
package unnamed;

import java.io.IOException;

final class UserInfoResolver extends BasePathRule {
    private static final String[] messages;
    static {
        // Unpacks the encoded message table; each chunk is preceded by its length.
        String[] strings = new String[2];
        // Keeps both slots non-null even if the loop fills fewer.
        java.util.Arrays.fill(strings, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; the next length is the char right after it.
        char chunkLength = '\u001b';
        int index = -1;
        while (packedLength > 0) {
            // Skips the length char before taking the next chunk.
            index++;
            // Both chunks are decoded with seed 2.
            strings[count++] = decodeString(2,
                    toXorChars(packed.substring(index, index + chunkLength)));
            // Ends once the index passes the packed data; at most two chunks fit the array.
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        messages = strings;
    }
    UserInfoResolver(String name) {
        super(name);
    }

    @Override
    public String resolveSimple(boolean noContext, BuildState state, 
            PathExpander expander)
    {
        if (noContext) {
            return null;
        }
        try {
            // Returns whatever read yields, null included.
            return UserInfo.read();
        } catch (IOException e) {
            // The message is the exception text between messages[0] and messages[1]; the caller
            // still gets null below.
            BuildState.setError(state, messages[0] 
                    + ErrorMessages.messageOf(e) 
                    + messages[1]);
        }
        return null;
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            // Single-character inputs are XORed with 0x5a before decoding.
            chars[0] ^= 0x5a;
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        for (int offset = 0; offset < chars.length; offset++) {
            int key;
            switch (offset % 7) {
            case 0: {
                key = 110;
                break;
            }
            case 1: {
                key = 51;
                break;
            }
            case 2: {
                key = 9;
                break;
            }
            case 3: {
                key = 15;
                break;
            }
            case 4: {
                key = 126;
                break;
            }
            case 5: {
                key = 68;
                break;
            }
            default: {
                key = 90;
                break;
            }
            }
            // Key cycles by offset mod 7; e.g. offset 6 takes the default key 90, mask 2 ^ 90 =
            // 88.
            chars[offset] = (char)(chars[offset] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
