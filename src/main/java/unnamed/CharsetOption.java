/*
 * Pairs a possibly null Charset with a display label, where a null charset means a default should
 * be used. Equality and hashing depend only on the wrapped charset. resolveCharset turns the
 * option into a concrete charset by falling back first to the caller's value and then to the JVM
 * default. toString takes its null label and default-charset suffix from a static table that the
 * static initializer fills before any instance exists.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * Wraps a charset, or none, together with its display label.
 */
public class CharsetOption {

    private static final String[] labels;

    private Charset charset;
    /**
     * Set once in the constructor by comparing with Charset.defaultCharset(); only toString reads
     * it.
     */
    private boolean isDefaultCharset;

    public CharsetOption(Charset charset) {
        this.charset = charset;
        this.isDefaultCharset = ((this.charset != null) &&
                                 this.charset.equals(Charset.defaultCharset()));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CharsetOption)) return false;
        CharsetOption other = (CharsetOption) o;
        // Two options that both wrap null are equal, which matches the constant hash code returned
        // for null.
        if (other.charset == null) return (charset == null);
        return other.charset.equals(charset);
    }

    public Charset getCharset() {
        return charset;
    }

    /**
     * With a null charset, resolveCharset(UTF_8) returns UTF_8 and resolveCharset(null) returns
     * the JVM default; a non-null charset always wins.
     */
    public Charset resolveCharset(Charset defaultValue) {
        if (charset == null) {
            if (defaultValue != null) {
                return defaultValue;
            } else {
                return Charset.defaultCharset();
            }
        }
        return charset;
    }

    @Override
    public int hashCode() {
        if (charset == null) return 98238;
        return charset.hashCode();
    }

    @Override
    public String toString() {
        // A null charset uses labels[0]; otherwise the display name gets labels[1] appended when
        // it is the default.
        if (charset == null) return labels[0];
        return charset.displayName() + (isDefaultCharset ? labels[1] : "");
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x51;
        }
        return chars;
    }

    /**
     * Each char is XORed with the key combined with a mask that repeats every seven positions.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 125;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        // decode the label table
        String[] decoded = new String[2];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        // The first part's length comes from here; each later part's length is read from the char
        // that follows the previous part.
        char partLength = '\t';
        int index = -1;
        while (length > 0) {
            index++;
            decoded[count++] = decodeString(124, prepareChars(data.substring(index, index + partLength)));
            if ((index += partLength) >= length) break;
            partLength = data.charAt(index);
        }
        labels = decoded;
    }
}
