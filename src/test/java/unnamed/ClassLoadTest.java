package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Every class in the build initialises: the blanked string tables must not throw at class load. */
class ClassLoadTest {
    @Test
    void everyClassInitialises() throws IOException {
        Path root = Paths.get(NumberParser.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        ProjectDirs.setRoot(root.toFile()); // as the start does before anything reads the install folders
        List<String> failures = new ArrayList<>();
        int loaded = 0;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    Class.forName(name, true, getClass().getClassLoader());
                    loaded++;
                } catch (Throwable e) {
                    failures.add(name + ": " + (e.getCause() != null ? e.getCause() : e));
                }
            }
        }
        assertTrue(loaded > 100);
        assertEquals(List.of(), failures);
    }
}
