/*
 * Holds the result of a decode: the characters, whether a byte-order mark was found, and any
 * charset the bytes imply. The getters are public, but the static setters are package-private and
 * return the value just stored.
 */
package unnamed;

import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * The result from decoding bytes into a CharBuffer.
 */
public class DecodeResult {

    private Charset charset;
    private boolean bomDetected;
    private CharBuffer buffer;

    public CharBuffer getBuffer() {
        return buffer;
    }

    public Charset getCharset() {
        return charset;
    }

    public boolean isBomDetected() {
        return bomDetected;
    }

    static boolean setBomDetected(DecodeResult result, boolean value) {
        result.bomDetected = value;
        return result.bomDetected;
    }

    static Charset setCharset(DecodeResult result, Charset value) {
        result.charset = value;
        return result.charset;
    }

    static CharBuffer setBuffer(DecodeResult result, CharBuffer value) {
        result.buffer = value;
        return result.buffer;
    }
}
