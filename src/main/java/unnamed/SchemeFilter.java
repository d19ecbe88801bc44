/*
 * Tests whether a string begins with any of eleven fixed prefixes, ignoring case. The static block
 * fills the prefix table once at class load, decoding each chunk with an index-based XOR mask.
 * After that, isSpecialScheme only compares.
 */
package unnamed;

import java.util.Locale;

public class SchemeFilter {

    private static final String[] strings;

    static {
        String[] values = new String[11];
        java.util.Arrays.fill(values, "");
        int index = 0;
        String id = "";
        int length = "".length();

        int $len$ = 7;
        int $cur$ = -1;

        // The first chunk of a pass uses key 7 and the chunks after it use key 16. Each chunk's
        // length is read from the character just past the previous one, and entries are filled in
        // order.
        outer:
        while (length > 0) {
            int key = 7;
            $cur$++;
            String t = id.substring($cur$, $cur$ + $len$);

            int $i$ = -1;

            while (true) {
                String r = decodeString(key, toXorChars(t));

                switch ($i$) {
                    case 0:
                        values[index++] = r;

                        if (($cur$ += $len$) < length) {
                            $len$ = id.charAt($cur$);
                            break;
                        }

                        break outer;
                    default:
                        values[index++] = r;

                        if (($cur$ += $len$) < length) {
                            $len$ = id.charAt($cur$);
                            continue outer;
                        }

                        id = "";
                        length = "".length();
                        $len$ = 6;
                        $cur$ = -1;

                        break;
                }

                key = 16;
                $cur$++;
                t = id.substring($cur$, $cur$ + $len$);

                $i$ = 0;
            }
        }
        strings = values;
    }

    public static boolean isSpecialScheme(String scheme) {
        // Locale.ENGLISH keeps the lowercasing independent of the default locale, where rules such
        // as the Turkish dotless i would change letters. A null scheme throws here.
        scheme = scheme.toLowerCase(Locale.ENGLISH);

        // This is a plain prefix match, so any string that merely starts with a listed prefix
        // counts. The order of the tests only affects how soon a match stops the chain.
        return scheme.startsWith(strings[4])
                || scheme.startsWith(strings[8])
                || scheme.startsWith(strings[1])
                || scheme.startsWith(strings[5])
                || scheme.startsWith(strings[6])
                || scheme.startsWith(strings[7])
                || scheme.startsWith(strings[10])
                || scheme.startsWith(strings[0])
                || scheme.startsWith(strings[3])
                || scheme.startsWith(strings[9])
                || scheme.startsWith(strings[2]);
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        // Only a single-char chunk is pre-XORed with 61, so that chunk gets two masks.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 61);
        }

        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int len = chars.length;

        int k = key;
        for (int idx = 0; len > idx; idx++) {
            int next;
            switch (idx % 7) {
                case 0:
                    next = 54;
                    break;
                case 1:
                    next = 11;
                    break;
                case 2:
                    next = 40;
                    break;
                case 3:
                    next = 81;
                    break;
                case 4:
                    next = 82;
                    break;
                case 5:
                    next = 127;
                    break;
                default:
                    next = 61;
            }

            // With key 7, index 0 masks with 7^54 = 49, index 6 masks with 7^61 = 58, and index 7
            // wraps back to 49.
            chars[idx] = (char) (chars[idx] ^ (k ^ next));
        }

        return new String(chars).intern();
    }
}
