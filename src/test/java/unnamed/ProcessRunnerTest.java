/*
 * Checks that ProcessRunner.run returns the exit value and gathers output, that it throws
 * IOException for a failing command, and how CommandLine.quote wraps arguments.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class ProcessRunnerTest {
    private static final String JAVA = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

    @Test
    void runsACommandAndChecksItsExitValue() throws Exception {
        StringBuilder out = new StringBuilder();
        assertEquals(0, ProcessRunner.run(new String[] {JAVA, "-version"}, 20000L, 0, out));
        assertTrue(out.toString().contains("version"), out.toString());

        // A nonzero exit becomes an IOException, and null is accepted as the output sink.
        assertThrows(IOException.class, () -> ProcessRunner.run(new String[] {JAVA, "-no-such-option"}, 20000L, 0, null));
    }

    @Test
    void quotesArgumentsThatNeedIt() {
        // Quotes are added only when forced or when the text has a space; inner quotes get a
        // backslash, and a trailing backslash is doubled so it can't escape the closing quote.
        assertEquals("plain", CommandLine.quote("plain", false));
        assertEquals("\"plain\"", CommandLine.quote("plain", true));
        assertEquals("\"a b\"", CommandLine.quote("a b", false));
        assertEquals("\"say \\\"hi\\\"\"", CommandLine.quote("say \"hi\"", false));
        assertEquals("\"C:\\dir x\\\\\"", CommandLine.quote("C:\\dir x\\", false));
    }
}
