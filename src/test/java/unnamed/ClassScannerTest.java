/*
 * Compiles a public and a package-private class of package views into a folder, then scans that
 * folder, a file that is not a jar and a missing path for that package. Each class file found is
 * reported with its package, its location's display name and a loader that can load it; the
 * unreadable jar yields one report and the missing path none.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassScannerTest {
    /** What the tool and viewer lookups rest on: the class files of a package, loadable, and a bad jar reported. */
    @Test
    void findsThePackagesClassesAndReportsAnUnreadableJar(@TempDir Path dir) throws Exception {
        Path classes = Files.createDirectories(dir.resolve("classes"));
        Path src = Files.writeString(dir.resolve("A_View.java"), "package views; public class A_View {}\n class B_View {}");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), src.toString()));
        Path badJar = Files.writeString(dir.resolve("bad.jar"), "not a jar");
        List<String> found = new ArrayList<>();
        List<String> reports = new ArrayList<>();
        // A NamePair given a second string reports that string as its location in onLoad; the
        // other two carry only a path.
        ClassScanner.scan(List.of(new NamePair(classes.toString(), "the classes"), new NamePair(badJar.toString()),
                new NamePair(dir.resolve("missing").toString())), new ClassLoadListener() {
            public void onLoad(String file, String pkg, String location, ClassLoader loader) {
                try {
                    assertInstanceOf(PluginClassLoader.class, loader);
                    // file is the class file's name, such as A_View.class; dropping its
                    // six-character .class suffix and prefixing the package gives views.A_View.
                    String name = pkg + '.' + file.substring(0, file.length() - 6);
                    found.add(file + ' ' + pkg + ' ' + location + ' ' + loader.loadClass(name).getName());
                } catch (ClassNotFoundException e) {
                    fail(e);
                }
            }
            public void handleArgs(String[] args) {
                reports.add(args[0]);
            }
        }, "views");
        assertEquals(List.of("A_View.class views the classes views.A_View", "B_View.class views the classes views.B_View"), found);
        assertEquals(List.of("Cannot read the classes in " + badJar), reports);
    }
}
