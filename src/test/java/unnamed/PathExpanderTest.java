/*
 * Builds a PathExpander for a source file under the temporary folder and checks that expanding a
 * template returns its text. Each path rule is then asked for its value through resolveOutput with
 * a fresh BuildState, which must record no error. The second test empties the user.name property
 * to make a rule fail, then restores it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Command templates expanded by PathExpander for a source file. The keys of PathExpander's own table are
 * hidden strings (all ""), so no placeholder is reached by name: a template keeps its text and loses its
 * placeholders. The rules themselves are asked for their values directly, as the expander asks a rule it found.
 */
class PathExpanderTest {
    @TempDir
    Path dir;

    private PathExpander expanderFor(File source) {
        ProjectDirs.setRoot(dir.toFile()); // PathExpander's table names a file under the install root
        // The assertions below tie the constructor's arguments to the rules that return them:
        // "lib.jar" for the class path, "demo.Hello" for the qualified name, the charset, and
        // "extra args".
        return new PathExpander(new FileNameParts(source.getPath(), "demo", null), null, "demo.Hello", "boot.jar",
                "lib.jar", "native", "extra args", StandardCharsets.UTF_16LE, null, "tool.jar");
    }

    private static String value(PathRule rule, PathExpander expander, File file, String first, String second) {
        // A new state for each call keeps one rule's error from showing up in the next check.
        BuildState state = new BuildState(null);
        String value = rule.resolveOutput(false, state, expander, false, false, file, first, second, null, false, false);
        assertNull(BuildState.getError(state));
        return value;
    }

    @Test
    void expandsTemplateForAFile() throws Exception {
        // The source file is created on disk before the expander is built.
        File source = Files.createDirectories(dir.resolve("src/demo")).resolve("Hello.java").toFile();
        assertTrue(source.createNewFile());
        PathExpander expander = expanderFor(source);
        assertEquals("javac -d out Hello.java", BuildState.getValue(expander.expand("javac -d out Hello.java")));
        assertEquals("run file now", BuildState.getValue(expander.expand("run %file %<x>now")));

        String folder = source.getParent();
        assertEquals("lib.jar", value(new ClassPathField(""), expander, null, null, null));
        assertEquals("demo.Hello", value(new QualifiedNameFormat(""), expander, null, null, null));
        assertEquals(source.getAbsolutePath(), value(new AbsolutePathFormat(""), expander, null, null, null));
        assertEquals("Hello.java", value(new FileNameFormat(""), expander, null, null, null));
        assertEquals("Hello", value(new BaseNameFormat(""), expander, null, null, null));
        assertEquals(folder + File.separator + "Hello", value(new ExtensionlessPathFormat(""), expander, null, null, null));
        assertEquals("UTF-16LE", value(new PathRuleV(""), expander, null, null, null));
        assertEquals("extra args", value(new PathRuleW(""), expander, null, null, null));
        assertEquals(System.getProperty("user.name"), value(new UserInfoResolver(""), expander, null, null, null));

        File other = new File(folder, "Other.txt");
        // A rule that is given an explicit file resolves that file, not the expander's source.
        assertEquals(other.getAbsolutePath(), value(new PathRuleS(""), expander, other, null, null));
        assertEquals(folder, value(new PathRuleR("", true), expander, other, null, null));
        // These two rules return the first and the second string argument, respectively.
        assertEquals("x", value(new PathRuleT(""), expander, other, "x", "y"));
        assertEquals("y", value(new PathRuleU(""), expander, other, "x", "y"));
        assertEquals(source.getAbsolutePath(), value(new PathRuleX("", true, true), expander, null, null, null));
    }

    @Test
    void ruleErrorIsRecorded() throws Exception {
        PathExpander expander = expanderFor(dir.resolve("Hello.java").toFile());
        String user = System.getProperty("user.name");
        // user.name is JVM-wide, so it is restored in finally; the other test compares a rule's
        // output with it.
        System.setProperty("user.name", "");
        try {
            BuildState state = new BuildState(null);
            // The failing rule returns null and records its error in the state rather than
            // throwing.
            assertNull(new UserInfoResolver("").resolveOutput(false, state, expander, false, false, null, null, null,
                    null, false, false));
            assertNotNull(BuildState.getError(state));
        } finally {
            System.setProperty("user.name", user);
        }
    }
}
