/*
 * Checks that filenames encode to letters, digits and percent signs and decode back unchanged,
 * that URLs are percent-encoded as UTF-8, and that malformed escapes decode to null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CipherTest {
    @Test
    void escapesNamesAsPercentLiteralsAndBack() {
        Cipher cipher = Cipher.getInstance();
        String name = "/home/me/Caf\u00e9 50%.txt";
        String encoded = cipher.encodeFilename(name);
        assertTrue(encoded.matches("[A-Za-z0-9%]+"), encoded);
        assertEquals(name, cipher.decodeFilename(encoded));

        String url = "http://host/a b/\u00fc";
        // The space becomes %20, and ü, the two UTF-8 bytes C3 BC, becomes %C3%BC.
        assertEquals("http://host/a%20b/%C3%BC", cipher.encodeURL(url));
        assertEquals(url, cipher.decodeURL(cipher.encodeURL(url)));

        assertNull(cipher.decodeURL("bad%2"));
        assertNull(cipher.decodeURL("bad%zz"));
    }
}
