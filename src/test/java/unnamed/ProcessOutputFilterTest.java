/*
 * Runs java -version with its error output merged into standard output and hands each line read to
 * a ProcessOutputFilter. It checks that the filter's listener receives exactly the same lines in
 * the same order, and that the process exited with 0.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProcessOutputFilterTest {
    @Test
    void passesEachLineOfARunningProgramToItsListener() throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // java -version writes to standard error, so merging the streams is what makes its lines
        // readable here.
        Process process = new ProcessBuilder(java, "-version").redirectErrorStream(true).start();
        List<String> read = new ArrayList<>();
        List<String> heard = new ArrayList<>();
        LineListener filter = new ProcessOutputFilter(".*> ?", heard::add);
        try (BufferedReader reader = process.inputReader()) {
            for (String line; (line = reader.readLine()) != null; ) {
                read.add(line);
                filter.lineAdded(line);
            }
        }
        assertEquals(0, process.waitFor());
        assertTrue(read.get(0).contains("version"), read.toString());
        assertEquals(read, heard);
    }
}
