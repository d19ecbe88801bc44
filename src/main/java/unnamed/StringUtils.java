/*
 * Static text helpers for counting line breaks, escaping and unescaping Java-style string content,
 * case-insensitive prefix and suffix tests, tokenizing, and turning a buffer offset into a line
 * and column. Several methods append entries from a shared static table, built once at class load
 * by literals(). That method XORs each chunk through prepareChars and then decryptLiteral. Many
 * loops catch NumberFormatException and throw whatever rethrow returns, which is the same object,
 * so such exceptions propagate unchanged.
 */
package unnamed;

import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public final class StringUtils {

    /**
     * The private constructor blocks instantiation, so every member is used statically.
     */
    private StringUtils() {
    }

    /**
     * A linear scan, so an empty string gives 0 and a null string throws NullPointerException.
     */
    public static int countChar(String s, char c) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) count++;
        }
        return count;
    }

    /**
     * Returns one more than the number of breaks, with "\r\n" counted once by skipping the '\n'
     * after a '\r'. For example "a\r\nb\nc" has two breaks and gives 3, and an empty array gives
     * 1.
     */
    public static int countLines(char[] chars) {
        int lines = 1;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\n') {
                lines++;
            } else if (chars[i] == '\r') {
                lines++;
                if (i + 1 < chars.length && chars[i + 1] == '\n') i++;
            }
        }
        return lines;
    }

    /**
     * Counts like countLines but only over indices below end, so end must lie between 0 and
     * chars.length or the read throws.
     */
    public static int countLinesUpTo(char[] chars, int end) {
        int lines = 1;
        for (int i = 0; i < end; i++) {
            if (chars[i] == '\n') {
                lines++;
            } else if (chars[i] == '\r') {
                lines++;
                if (i + 1 < chars.length && chars[i + 1] == '\n') i++;
            }
        }
        return lines;
    }

    /**
     * Backslash (92) and double quote (34) are each replaced by their own table entry, and every
     * other character is copied unchanged.
     */
    public static String escapeBackslashAndQuote(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            try {
                if (c == 92) {
                    sb.append(literals[7]);
                } else if (c == 34) {
                    sb.append(literals[14]);
                } else {
                    sb.append(c);
                }
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
        }
        return sb.toString();
    }

    /**
     * Each control character listed below maps to its own table entry. With useDoubleQuotes true,
     * a double quote is copied as-is and a single quote is replaced; with false, the reverse
     * holds.
     */
    public static String escapeJavaString(String s, boolean useDoubleQuotes) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case 92:
                    sb.append(literals[7]);
                    break;
                case 34:
                    if (!useDoubleQuotes) sb.append(literals[9]);
                    else sb.append(c);
                    break;
                case 39:
                    if (useDoubleQuotes) sb.append(literals[12]);
                    else sb.append(c);
                    break;
                case 9:
                    sb.append(literals[13]);
                    break;
                case 10:
                    sb.append(literals[3]);
                    break;
                case 13:
                    sb.append(literals[6]);
                    break;
                case 12:
                    sb.append(literals[11]);
                    break;
                case 8:
                    sb.append(literals[8]);
                    break;
                case 0:
                    sb.append(literals[0]);
                    break;
                default:
                    // Any other character below 32 or above 127 becomes entry 4 plus four
                    // uppercase hex digits, most significant first. Character 0xE9 gives 0, 0, E,
                    // 9. A char shifted right by 12 is at most 15, so the first digit needs no
                    // mask, and 127 itself is copied as-is.
                    if ((c < 32) || (c > 127)) {
                        sb.append(literals[4]);
                        sb.append(toHexDigit(c >> 12));
                        sb.append(toHexDigit(c >> 8 & 0xF));
                        sb.append(toHexDigit(c >> 4 & 0xF));
                        sb.append(toHexDigit(c & 0xF));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * An empty suffix always matches. The length check returns false before substring could be
     * given a negative start.
     */
    public static boolean endsWithIgnoreCase(String s, String suffix) {
        int suffixLen = suffix.length();
        int strLen = s.length();
        if (strLen < suffixLen) return false;
        return s.substring(strLen - suffixLen, strLen).equalsIgnoreCase(suffix);
    }

    /**
     * toCharArray returns a fresh array, so decryptLiteral can change it in place. Only
     * one-character inputs get this extra XOR with 0x35.
     */
    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    /**
     * Each position is XORed with decryptShift combined with a mask chosen by index modulo 7.
     * Positions 0 through 6 use 53, 33, 9, 9, 97, 6 and 53. The result is interned.
     */
    private static String decryptLiteral(int decryptShift, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                case 3:
                    mask = 9;
                    break;
                case 4:
                    mask = 97;
                    break;
                case 5:
                    mask = 6;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (decryptShift ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Hands back its argument, so "throw rethrow(X)" throws the caught exception itself.
     */
    private static NumberFormatException rethrow(NumberFormatException X) {
        return X;
    }

    /**
     * Maps 0 to 9 onto '0' to '9' and 10 to 15 onto 'A' to 'F', so 11 gives 'B'. The range is not
     * checked: 16 gives 'G'.
     */
    public static char toHexDigit(int nibble) {
        if (nibble < 10) return (char) ('0' + nibble);
        return (char) ('A' + (nibble - 10));
    }

    /**
     * Returns the first index at or after start that holds c, or -1. A start at or past buf.length
     * returns -1 without reading, while a negative start throws on the array access.
     */
    public static int indexOfChar(char[] buf, int start, char c) {
        for (int i = start; i < buf.length; i++) {
            try {
                if (buf[i] == c) return i;
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
        }
        return -1;
    }

    /**
     * The separator goes only between items, so ["a","b","c"] with ", " gives "a, b, c" and an
     * empty list gives "".
     */
    public static String joinWithSeparator(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            try {
                if (i > 0) sb.append(separator);
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /**
     * Rewrites buf[0, len) in place, turning each "\r\n" pair and each lone '\r' into one '\n',
     * and returns the new length. The write index never passes the read index, so no unread
     * character is overwritten. For example "a\r\nb\r" with len 5 becomes "a\nb\n" and returns 4.
     * Slots after the returned length keep their old contents.
     */
    public static int normalizeNewlines(char[] buf, int len) {
        int newLen = 0;
        for (int i = 0; i < len; i++) {
            try {
                if (buf[i] == '\r') {
                    try {
                        if (i + 1 < len && buf[i + 1] == '\n') i++;
                    } catch (NumberFormatException X) {
                        throw rethrow(X);
                    }
                    buf[newLen++] = '\n';
                } else {
                    buf[newLen++] = buf[i];
                }
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
        }
        return newLen;
    }

    /**
     * Returns s itself when it has no backslash. Otherwise escapes are decoded: b, t, n, f, r, s
     * (a space), backslash, both quotes and octal. Any other escaped character is kept without its
     * backslash, and a trailing lone backslash is dropped.
     */
    public static String unescapeJavaString(String s) {
        try {
            if (s.indexOf('\\') < 0) return s;
        } catch (NumberFormatException X) {
            throw rethrow(X);
        }

        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            try {
                if (s.charAt(i) == '\\') {
                    if (++i >= s.length()) break;
                    char c = s.charAt(i);
                    if (c == '\\') {
                        sb.append('\\');
                    } else if (c == 'b') {
                        sb.append('\b');
                    } else if (c == 't') {
                        sb.append('\t');
                    } else if (c == 'n') {
                        sb.append('\n');
                    } else if (c == 'f') {
                        sb.append('\f');
                    } else if (c == 'r') {
                        sb.append('\r');
                    } else if (c == 's') {
                        sb.append(' ');
                    } else if (c == '"') {
                        sb.append('"');
                    } else if (c == '\'') {
                        sb.append('\'');
                    } else if (c >= '0' && c <= '7') {
                        // An octal escape takes up to three digits. The third is read only when
                        // the first is 0 to 3, which keeps the value at or below 255. "\101" gives
                        // 65 ('A'), while "\477" reads "47" as 39 and leaves the final '7' as
                        // plain text.
                        int code = c - '0';
                        try {
                            if (i + 1 < s.length() && s.charAt(i + 1) >= '0' && s.charAt(i + 1) <= '7') {
                                code = (code << 3) + s.charAt(++i) - '0';
                            }
                        } catch (NumberFormatException X) {
                            throw rethrow(X);
                        }
                        try {
                            // Here c is still the first digit, not the one just read.
                            if (i + 1 < s.length() && c <= '3' && s.charAt(i + 1) >= '0' && s.charAt(i + 1) <= '7') {
                                code = (code << 3) + s.charAt(++i) - '0';
                            }
                        } catch (NumberFormatException X) {
                            throw rethrow(X);
                        }
                        sb.append((char) code);
                    } else {
                        sb.append(c);
                    }
                } else {
                    sb.append(s.charAt(i));
                }
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
            // The octal branch has already moved i onto its last digit, so this single step always
            // moves past what was consumed.
            i++;
        }
        return sb.toString();
    }

    /**
     * Filled once during class initialization and read by every method that appends a table entry.
     */
    private static final String[] literals = literals();

    // Decodes the encrypted string table: two blobs of length-prefixed chunks, each with its own key
    private static String[] literals() {
        // All sixteen slots are preset, so a slot that decoding does not fill is never null.
        String[] literals = new String[16];
        java.util.Arrays.fill(literals, "");
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int chunkLength = 2;
        int pos = -1;
        int key = 0x67;
        boolean secondBlob = false;
        // Each pass skips one length character, reads a chunk, decodes it with the current key
        // into the next slot, and then reads the following chunk's length. The first chunk of each
        // blob has length 2. When the first blob runs out, the state resets for the second blob
        // with key 0x7B, and the table is returned after that blob.
        while (blobLength > 0) {
            pos++;
            String chunk = blob.substring(pos, pos + chunkLength);
            literals[count++] = decryptLiteral(key, prepareChars(chunk));
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                return literals;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = 2;
            pos = -1;
            key = 0x7B;
            secondBlob = true;
        }
        return literals;
    }

    public static String unescapeUnicode(String s) {
        try {
            if (!s.contains(literals[1])) return s;
        } catch (NumberFormatException X) {
            throw rethrow(X);
        }

        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            try {
                if (s.charAt(i) != '\\') {
                    sb.append(s.charAt(i));
                } else {
                    if (++i >= s.length()) break;
                    char c = s.charAt(i);
                    if (c == '\\') {
                        sb.append(literals[2]);
                    } else if (c == 'u') {
                        while (i < s.length() && s.charAt(i) == 'u') i++;
                        if (i + 4 <= s.length()) {
                            try {
                                sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                            } catch (NumberFormatException ignored) {
                            }
                            // Adding 3 here and 1 at the loop end moves i past all four digits,
                            // even when parsing failed and nothing was appended.
                            i += 3;
                        }
                    } else {
                        sb.append('\\');
                        sb.append(c);
                    }
                }
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Returns s itself when find is absent. For example "a.b." with '.' and "::" gives "a::b::".
     * The tail append is skipped when find is the last character.
     */
    public static String replaceChar(String s, char find, String replacement) {
        try {
            if (s.indexOf(find) < 0) return s;
        } catch (NumberFormatException X) {
            throw rethrow(X);
        }

        StringBuilder sb = new StringBuilder();
        int i = 0, idx;
        while ((idx = s.indexOf(find, i)) >= 0) {
            sb.append(s, i, idx);
            sb.append(replacement);
            i = idx + 1;
        }
        try {
            if (i < s.length()) sb.append(s.substring(i));
        } catch (NumberFormatException X) {
            throw rethrow(X);
        }
        return sb.toString();
    }

    /**
     * Uses StringTokenizer's default delimiters: space, tab, newline, carriage return and form
     * feed. countTokens sizes the array exactly, runs of whitespace yield no empty tokens, and a
     * blank string gives an empty array.
     */
    public static String[] splitWhitespace(String s) {
        StringTokenizer st = new StringTokenizer(s);
        String[] parts = new String[st.countTokens()];
        for (int i = 0; i < parts.length; i++) {
            try {
                parts[i] = st.nextToken();
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
        }
        return parts;
    }

    /**
     * Every character in delimiters separates tokens, and adjacent delimiters yield no empty
     * entries. For example "a,,b;c" with ",;" gives a, b, c.
     */
    public static String[] splitByDelimiters(String s, String delimiters) {
        StringTokenizer st = new StringTokenizer(s, delimiters);
        String[] parts = new String[st.countTokens()];
        for (int i = 0; i < parts.length; i++) {
            try {
                parts[i] = st.nextToken();
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
        }
        return parts;
    }

    /**
     * The length check returns false before substring could read past the end of s, and an empty
     * prefix always matches.
     */
    public static boolean startsWithIgnoreCase(String s, String prefix) {
        int prefixLen = prefix.length();
        try {
            if (s.length() < prefixLen) return false;
        } catch (NumberFormatException X) {
            throw rethrow(X);
        }
        return s.substring(0, prefixLen).equalsIgnoreCase(prefix);
    }

    /**
     * Converts each element with toString, so a null element throws NullPointerException.
     */
    public static String[] toStringArray(List<?> list) {
        String[] arr = new String[list.size()];
        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i] = list.get(i).toString();
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
        }
        return arr;
    }

    /**
     * Splits only on '\n'. Empty lines are dropped, and a '\r' before a '\n' stays at the end of
     * its line.
     */
    public static String[] splitLines(String s) {
        StringTokenizer st = new StringTokenizer(s, "\n");
        String[] lines = new String[st.countTokens()];
        for (int i = 0; i < lines.length; i++) {
            try {
                lines[i] = st.nextToken();
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
        }
        return lines;
    }

    public static String describeLocation(char[] buf, int bufferLen, int offset) {
        try {
            if (offset > bufferLen) return literals[10];
        } catch (NumberFormatException X) {
            throw rethrow(X);
        }
        int line = 1, col = 1;
        for (int i = 0; i < offset && i < bufferLen; i++) {
            try {
                col++;
            } catch (NumberFormatException X) {
                throw rethrow(X);
            }
            if (buf[i] == '\n') {
                line++;
                col = 1;
            } else if (buf[i] == '\r') {
                line++;
                col = 1;
                if (i + 1 < bufferLen && buf[i + 1] == '\n') {
                    i++;
                }
            }
        }
        return new StringBuilder().append(literals[15]).append(line).append(literals[5]).append(col).toString();
    }

    /**
     * A locale with empty language, country and variant, so lowercasing here does not follow the
     * platform's default locale.
     */
    private static Locale locale = new Locale("", "", "");

    public static String toLowerCaseLocale(String s) {
        return s.toLowerCase(locale);
    }
}
