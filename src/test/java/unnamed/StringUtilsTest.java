package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringUtilsTest {
    @Test
    void unescapeReadsOnlyOctalDigitsInOctalEscapes() {
        assertEquals("a\tb\u0007\u00ff\n", StringUtils.unescapeJavaString("a\\tb\\7\\377\\n"));
        // '8' is no octal digit: it ends the escape and stays a plain character
        assertEquals("8", StringUtils.unescapeJavaString("\\8"));
        assertEquals("\u00018", StringUtils.unescapeJavaString("\\18"));
        assertEquals("\u00108", StringUtils.unescapeJavaString("\\208"));
    }
}
