/*
 * Compiles two classes into a temporary folder with the system Java compiler, then reads each
 * class file back with ClassInfo: the slash-separated class name, the superclass written into a
 * one-element array, and whether a public static main was found. A source file, which is no class
 * file, yields a null name and an empty summary.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassInfoTest {
    /** The run command's target check: name, superclass and a public static main, read from the class files. */
    @Test
    void readsNameSuperclassAndMainOfCompiledClasses(@TempDir Path dir) throws Exception {
        Path src = Files.writeString(dir.resolve("App.java"), "package p; public class App extends Thread {"
                + " public static void main(String[] a) {} }\n class Lib implements Runnable { public void run() {}"
                + " void main(String[] a) {} }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString()));
        // One-element arrays serve as out-parameters; the same two are reused for both classes, so
        // each call must overwrite them, including setting hasMain back to false.
        boolean[] hasMain = new boolean[1];
        String[] superName = new String[1];
        assertEquals("p/App", ClassInfo.readClassName(dir.resolve("p/App.class").toFile(), hasMain, superName, null, true));
        assertTrue(hasMain[0]);
        assertEquals("java/lang/Thread", superName[0]);
        assertEquals("p/Lib", ClassInfo.readClassName(dir.resolve("p/Lib.class").toFile(), hasMain, superName, null, true));
        assertFalse(hasMain[0], "an instance main is no entry point");
        assertEquals("java/lang/Object", superName[0]);
        assertTrue(ClassInfo.summarize(dir.resolve("p/App.class").toFile()).startsWith("p.App"));

        File notAClass = src.toFile();
        assertNull(ClassInfo.readClassName(notAClass, hasMain, superName, null, true));
        assertEquals("", ClassInfo.summarize(notAClass));
    }
}
