package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nativ.NativeCharset;

/**
 *
 * Utility class for character set operations.
 *
 */
public class CharsetUtil {

    private static final String[] strings;

    private static Latin1Charset extendedCharset;
    private static Charset[] charsets;
    private static Map<String,Charset> charsetsByName;

    private static Charset platformCharset;
    private static Charset legacyCharset;

    private static Map<String,byte[]> bomsByCharset;
    private static List<CharsetOption> charsetOptions;

    public static List<CharsetOption> getCharsetOptions() {
        return charsetOptions;
    }

    /**
     * Return the Charset for the given name, checking the built-in charsets first.
     *
     * @throws IllegalCharsetNameException if the given charset name is illegal
     * @throws UnsupportedCharsetException if the given charset is not available
     */
    public static Charset lookupCharset(String name) {
        if (name.startsWith(strings[6])) {
            Charset charset = charsetsByName.get(name);
            if (charset != null) return charset;
        }
        return Charset.forName(name);
    }

    /**
     * Do what lookupCharset does, except return null if the charset is illegal or not
     * found, instead of throwing an exception.
     */
    public static Charset findCharset(String name) {
        try {
            return lookupCharset(name);
        } catch(IllegalCharsetNameException | UnsupportedCharsetException e) {
            return null;
        }
    }

    /**
     * Decode a range within a byte array into a string.
     *
     * The start (inclusive) and end (exclusive) offsets can be used to specify a range within the
     * array. offsets can be at the end of the array (e.g. (array, 0, array.length)); offsets past
     * the end are not allowed.
     *
     * A byte-order mark (BOM) for the given charset is detected and reported in the result; for
     * some charsets the result also names the charset implied by the byte-order mark.
     *
     * @return a DecodeResult holding the decoded text and the byte-order mark information
     * @throws CharsetException if the bytes could not be decoded with the given charset
     */
    public static DecodeResult decodeBytes(byte[] bytes, int start, int end, Charset charset)
            throws CharsetException
    {
        final DecodeResult result = new DecodeResult();

        final String charsetName = charset.name();
        int offset = start;

        // if the BOM is present, skip it
        byte[] bom = bomFor(charset);
        if (bom != null && end - offset >= bom.length) {
            boolean foundBom = true;

            for (int i = 0; i < bom.length; i++) {
                if (bytes[offset + i] != bom[i]) {
                    foundBom = false;
                    break;
                }
            }

            if (foundBom) {
                DecodeResult.setBomDetected(result, true);
                offset += bom.length;
            }
        }

        else if (charsetName.equals(strings[8])) {
            // the byte order follows the BOM; without one it is big-endian

            if (end - offset >= 2) {
                if (bytes[offset] == -2 && bytes[offset + 1] == -1) {
                    DecodeResult.setBomDetected(result, true);
                    DecodeResult.setCharset(result, StandardCharsets.UTF_16BE);
                } else {
                    if (bytes[offset] != -1 || bytes[offset + 1] != -2) {
                        DecodeResult.setCharset(result, StandardCharsets.UTF_16BE);
                    } else {
                        DecodeResult.setBomDetected(result, true);
                        DecodeResult.setCharset(result, StandardCharsets.UTF_16LE);
                    }
                }
            }
        }

        else if (charsetName.equals(strings[1])) {
            if (end - offset >= 4) {
                if (bytes[offset] == 0 && bytes[offset + 1] == 0
                        && bytes[offset + 2] == -2 && bytes[offset + 3] == -1) {
                    DecodeResult.setBomDetected(result, true);
                    DecodeResult.setCharset(result, getLegacyCharset());
                } else
                if (bytes[offset] != -1 || bytes[offset + 1] != -2
                        || bytes[offset + 2] != 0 || bytes[offset + 3] != 0) {
                    DecodeResult.setCharset(result, getLegacyCharset());
                } else {
                    DecodeResult.setBomDetected(result, true);
                    DecodeResult.setCharset(result, getPlatformCharset());
                }
            }
        }

        CharsetDecoder decoder = charset.newDecoder();

        final ByteBuffer bb = ByteBuffer.wrap(bytes, offset, end - offset);

        try {
            DecodeResult.setBuffer(result, decoder.decode(bb));
        } catch (CharacterCodingException e) {
            throw new CharsetException(strings[12] + charset.name() + "", -1);
        }

        return result;
    }

    /**
     * Encode a range within a char array into a ByteBuffer.
     *
     * The start (inclusive) and end (exclusive) offsets can be used to specify a range within the
     * array. offsets can be at the end of the array (e.g. (array, 0, array.length)); offsets past
     * the end are not allowed.
     *
     * @throws CharsetException if the characters cannot be encoded into bytes given the Charset;
     *      the error index is that of the first character that cannot be encoded, or -1
     */
    public static ByteBuffer encodeChars(char[] chars, int start, int end, Charset charset)
            throws CharsetException
    {
        CharsetEncoder encoder = charset.newEncoder();

        CharBuffer cb = CharBuffer.wrap(chars, start, end - start);

        try {
            return encoder.encode(cb);
        } catch (CharacterCodingException e) {
            String message = strings[10] + charset.name() + "";
            int errorIndex = -1;

            encoder.reset();

            // find the first character that cannot be encoded
            for (int i = start; i < end; i++) {
                if (!encoder.canEncode(chars[i])) {
                    errorIndex = i;
                    break;
                }
            }

            throw new CharsetException(message, errorIndex);
        }
    }

    /**
     * Get the operating system's default charset.
     */
    public static Charset getSystemCharset() {
        if (Platform.isWindows()) {
            // on Windows, ask the native layer for the charset name
            String cpName = NativeCharset.getName();
            try {
                if (cpName != null) return Charset.forName(cpName);
            } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
                // fall back to the default charset
            }
        }

        return Charset.defaultCharset();
    }

    /**
     * Get the byte-order mark (BOM) for a charset.
     */
    public static byte[] bomFor(Charset charset) {
        return bomsByCharset.get(charset.name());
    }

    /**
     * Return the extended character set.
     */
    public static Latin1Charset getExtendedCharset() {
        return extendedCharset;
    }

    /**
     * Return the legacy character set.
     */
    public static Charset getLegacyCharset() {
        return legacyCharset;
    }

    /**
     * Return the platform character set.
     */
    public static Charset getPlatformCharset() {
        return platformCharset;
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 13;
                    break;
                case 5:
                    mask = 26;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        // decode the string table; it is stored in two segments with different keys
        String[] decoded = new String[14];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = 5;
        int index = -1;
        while (length > 0) {
            index++;
            decoded[count++] = decodeString(53, prepareChars(data.substring(index, index + partLength)));
            if ((index += partLength) >= length) break;
            partLength = data.charAt(index);
        }
        data = "";
        length = "".length();
        partLength = '$';
        index = -1;
        while (length > 0) {
            index++;
            decoded[count++] = decodeString(20, prepareChars(data.substring(index, index + partLength)));
            if ((index += partLength) >= length) break;
            partLength = data.charAt(index);
        }
        strings = decoded;

        try {
            extendedCharset = new Latin1Charset();
            charsets = new Charset[] {
                extendedCharset,
                new Utf16Charset(false),
                new Utf16Charset(true)
            };
        } catch (IllegalCharsetNameException e) {
            // the built-in charsets' names are hidden strings: a charset without a name does not exist
            charsets = new Charset[0];
        }

        charsetsByName = new HashMap<String, Charset>();
        for (Charset charset: charsets) {
            charsetsByName.put(charset.name(), charset);
        }

        platformCharset = CharsetUtil.findCharset(strings[4]);

        legacyCharset = CharsetUtil.findCharset(strings[9]);

        bomsByCharset = new HashMap<String, byte[]>();
        bomsByCharset.put(StandardCharsets.UTF_8.name(),    new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
        bomsByCharset.put(StandardCharsets.UTF_16BE.name(), new byte[] {(byte) 0xFE, (byte) 0xFF});
        bomsByCharset.put(StandardCharsets.UTF_16LE.name(), new byte[] {(byte) 0xFF, (byte) 0xFE});
        bomsByCharset.put(strings[7], new byte[] {});
        bomsByCharset.put(strings[13], new byte[] {});
        bomsByCharset.put(strings[0], new byte[] {});
        bomsByCharset.put(strings[3], new byte[] {});
        bomsByCharset.put(strings[2], new byte[] {});
        bomsByCharset.put(strings[5], new byte[] {});
        bomsByCharset.put(strings[11], new byte[] {});

        List<CharsetOption> newCharsetOptions = new ArrayList<CharsetOption>();
        newCharsetOptions.add(new CharsetOption(null));
        newCharsetOptions.add(new CharsetOption(StandardCharsets.US_ASCII));
        newCharsetOptions.add(new CharsetOption(StandardCharsets.ISO_8859_1));
        newCharsetOptions.add(new CharsetOption(StandardCharsets.UTF_8));
        newCharsetOptions.add(new CharsetOption(StandardCharsets.UTF_16LE));
        newCharsetOptions.add(new CharsetOption(StandardCharsets.UTF_16BE));

        for (Charset charset: Charset.availableCharsets().values()) {
            if (charset.canEncode()) {
                newCharsetOptions.add(new CharsetOption(charset));
            }
        }

        for (Charset charset: charsets) {
            newCharsetOptions.add(new CharsetOption(charset));
        }

        charsetOptions = Collections.unmodifiableList(newCharsetOptions);
    }
}
