/*
 * Checks FileCopier in a temporary folder. mkdirs creates nested parent folders and reports
 * success again when they already exist. copy leaves an existing target alone unless told to
 * replace it. It returns null on success and a non-null result when it refuses or fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCopierTest {
    @TempDir
    Path dir;

    @Test
    void copiesAndReplacesOnlyWhenAsked() throws Exception {
        File from = dir.resolve("from").toFile();
        File to = new File(dir.resolve("a/b").toFile(), "to");
        Files.writeString(from.toPath(), "new");
        assertTrue(FileCopier.mkdirs(to.getParentFile()));
        assertTrue(FileCopier.mkdirs(to.getParentFile()));
        Files.writeString(to.toPath(), "old");

        assertNotNull(FileCopier.copy(from, to, false));
        assertEquals("old", Files.readString(to.toPath()));
        assertNull(FileCopier.copy(from, to, true));
        assertEquals("new", Files.readString(to.toPath()));
        // A source that does not exist also gives a non-null result, even with replacing allowed.
        assertNotNull(FileCopier.copy(dir.resolve("none").toFile(), to, true));
    }
}
