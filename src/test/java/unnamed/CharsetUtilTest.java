/*
 * Checks that decoding reports a byte order mark only when the input starts with one, and leaves
 * the mark out of the decoded text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CharsetUtilTest {
    @Test
    void reportsAndSkipsAByteOrderMarkOnlyWhenThereIsOne() throws Exception {
        byte[] plain = {'h', 'i'};
        DecodeResult r = CharsetUtil.decodeBytes(plain, 0, plain.length, StandardCharsets.UTF_8);
        assertFalse(r.isBomDetected());
        assertEquals("hi", r.getBuffer().toString());

        // 0xFF 0xFE is the UTF-16LE byte order mark; the two bytes after it, 'h' then 0, decode to
        // the single character h.
        byte[] marked = {(byte) 0xFF, (byte) 0xFE, 'h', 0};
        r = CharsetUtil.decodeBytes(marked, 0, marked.length, StandardCharsets.UTF_16LE);
        assertTrue(r.isBomDetected());
        assertEquals("h", r.getBuffer().toString());
    }
}
