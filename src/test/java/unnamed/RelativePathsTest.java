/*
 * Builds a small source tree in a temporary folder and checks how RelativePaths reads a package
 * declaration, finds the folder a package starts from, and turns a class name into a relative
 * source path.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RelativePathsTest {
    @TempDir
    Path dir;

    @Test
    void findsThePackageRootOfASource() throws Exception {
        File src = dir.resolve("src/org/demo/Main.java").toFile();
        assertTrue(src.getParentFile().mkdirs());
        // The declaration follows a block comment holding a decoy declaration and a line comment,
        // and it has spaces around its dot; the reader skips both comments and returns org.demo.
        Files.writeString(src.toPath(), "/* package x; */\n// header\npackage org . demo;\nclass Main {}\n");
        assertEquals("org.demo", RelativePaths.findJavaPackage(src, StandardCharsets.UTF_8));
        assertEquals(dir.resolve("src").toString(), RelativePaths.findPackageRoot(src, StandardCharsets.UTF_8));

        // a source outside its package's folders has no root; one without a package lies in its root
        assertNull(RelativePaths.rootFor(src, "org.other"));
        File plain = dir.resolve("Plain.java").toFile();
        Files.writeString(plain.toPath(), "import java.util.List;\nclass Plain {}\n");
        assertEquals(dir.toString(), RelativePaths.findPackageRoot(plain, StandardCharsets.UTF_8));
        // A file that does not exist gives null.
        assertNull(RelativePaths.findPackageRoot(dir.resolve("none.java").toFile(), StandardCharsets.UTF_8));

        // The nested part after $ is dropped, and each dot becomes a separator.
        assertEquals("org" + File.separator + "demo" + File.separator + "Main.java",
                RelativePaths.resolve("org.demo.Main$Inner", null));
    }
}
