/*
 * Exercises FileUtils on files in a JUnit temporary folder: writing text with an optional
 * byte-order mark and reading it back, how a failed read reports itself, listing and deleting
 * folder trees, and comparing paths. Each test uses its own paths, so the tests share no state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {
    @TempDir
    Path dir;

    @Test
    void writesTextWithByteOrderMarkAndReadsItBack() throws Exception {
        File file = dir.resolve("a.txt").toFile();
        assertNull(FileUtils.writeText(file, StandardCharsets.UTF_8, true, "\u00e4 b\n"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The first three bytes are the UTF-8 byte-order mark and the next two encode ä; only
        // these five bytes are compared.
        assertArrayEquals(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, (byte) 0xC3, (byte) 0xA4},
                java.util.Arrays.copyOf(bytes, 5));

        CharSource source = FileUtils.readChars(file, StandardCharsets.UTF_8);
        // A successful read leaves the name null; the failing reads in the next test show it set.
        assertNull(source.getName());
        assertEquals("\u00e4 b\n", new String(source.getChars(), 0, source.getLength()));

        // a text the charset cannot hold is refused with the index of the first such character
        String error = FileUtils.writeText(file, StandardCharsets.US_ASCII, false, "ab\u00e4");
        assertTrue(error.endsWith("(character 3)"), error);
    }

    @Test
    void failedReadsSayWhetherAnotherCharsetMayHelp() throws Exception {
        File file = dir.resolve("latin.txt").toFile();
        // A lone 0xE4 after 'a' is not valid UTF-8, so the UTF-8 read fails, while ISO-8859-1 maps
        // that byte to ä.
        Files.write(file.toPath(), new byte[] {'a', (byte) 0xE4});
        CharSource bad = FileUtils.readChars(file, StandardCharsets.UTF_8);
        assertNotNull(bad.getName());
        assertTrue(bad.isMultiline());
        assertEquals("a\u00e4", new String(FileUtils.readChars(file, StandardCharsets.ISO_8859_1).getChars(), 0, 2));

        CharSource missing = FileUtils.readChars(dir.resolve("none").toFile(), StandardCharsets.UTF_8);
        assertNotNull(missing.getName());
        // The undecodable bytes and the missing file differ here only in isMultiline: true for the
        // first, false for the second.
        assertFalse(missing.isMultiline());
    }

    @Test
    void deletesTreesAndEmptiesDirectories() throws Exception {
        File top = dir.resolve("top").toFile();
        File sub = new File(top, "sub");
        assertTrue(sub.mkdirs());
        Files.writeString(new File(sub, "x").toPath(), "x");
        Files.writeString(new File(top, "y").toPath(), "y");

        java.util.Set<File> files = new java.util.HashSet<>();
        FileUtils.listFiles(top, files);
        assertEquals(java.util.Set.of(new File(sub, "x"), new File(top, "y")), files);

        // deleteContents removes the sub-folder with its file and the loose file but keeps top
        // itself; deleteFile then removes top together with the empty sub made again just before.
        FileUtils.deleteContents(top, "temporary folder");
        assertTrue(top.isDirectory());
        assertEquals(0, top.list().length);
        assertTrue(sub.mkdir());
        FileUtils.deleteFile(top, "temporary folder");
        assertFalse(top.exists());
    }

    @Test
    void relatesPaths() {
        String a = dir.resolve("p/q/r").toString();
        String b = dir.resolve("p/s").toString();
        // The common path of .../p/q/r and .../p/s is .../p, compared as the string Path builds.
        assertEquals(dir.resolve("p").toString(), FileUtils.commonPath(a, b));
        assertTrue(FileUtils.isAncestor(dir.toFile(), new File(a)));
        assertFalse(FileUtils.isAncestor(new File(a), new File(b)));
        assertTrue(FileUtils.isSameFile(new File(dir.toFile(), "p/../p/s"), new File(b)));
        assertFalse(FileUtils.isSameFile(new File(b), null));
    }
}
