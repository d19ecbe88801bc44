package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Command templates expanded by PathExpander for a source file. The keys of PathExpander's own table are
 * hidden strings (all ""), so no placeholder can be reached by name: these tests expand through the
 * program's rule classes put in the table under keys of the test's own.
 */
class PathExpanderTest {
    @TempDir
    Path dir;

    private <T> T withRules(Callable<T> job, PathRule... rules) throws Exception {
        ProjectDirs.setRoot(dir.toFile()); // PathExpander's table names a file under the install root
        Field table = PathExpander.class.getDeclaredField("rules");
        table.setAccessible(true);
        Object saved = table.get(null);
        table.set(null, rules);
        try {
            return job.call();
        } finally {
            table.set(null, saved);
        }
    }

    private PathExpander expanderFor(File source) {
        return new PathExpander(new FileNameParts(source.getPath(), "demo", null), null, "demo.Hello", "boot.jar",
                "lib.jar", "native", "extra args", StandardCharsets.UTF_16LE, null, "tool.jar");
    }

    @Test
    void expandsTemplateForAFile() throws Exception {
        File source = Files.createDirectories(dir.resolve("src/demo")).resolve("Hello.java").toFile();
        assertTrue(source.createNewFile());
        PathExpander expander = expanderFor(source);
        BuildState state = withRules(() -> expander.expand(
                "java -cp %cp:%tool %<class> %path %dir %file %base %noext %pkg %enc %main %args by %user%pipe%echo%flag"),
                new ClassPathField("cp"), new FieldValueResolver("tool"), new QualifiedNameFormat("class"),
                new AbsolutePathFormat("path"), new PathRuleZ("dir", true), new FileNameFormat("file"),
                new BaseNameFormat("base"), new ExtensionlessPathFormat("noext"), new LanguageFormat("pkg"),
                new PathRuleV("enc"), new SourceNameField("main"), new PathRuleW("args"),
                new UserInfoResolver("user"), new BoundHandlerField("pipe", RuleHandler.PIPE_CONNECT),
                new OptionField("echo", RuleOption.ECHO_OFF), new FlagOrField("flag", 1));
        String folder = source.getParent();
        assertEquals("java -cp lib.jar:tool.jar demo.Hello " + source.getAbsolutePath() + " " + folder
                + " Hello.java Hello " + folder + File.separator + "Hello demo UTF-16LE demo.Hello extra args by "
                + System.getProperty("user.name"), BuildState.getValue(state));
        assertNull(BuildState.getError(state));
        assertEquals(RuleHandler.PIPE_CONNECT, BuildState.getHandler(state));
        assertEquals(RuleOption.ECHO_OFF, BuildState.getOption(state));
        assertEquals(1, BuildState.getFlags(state));

        // one expansion for another file and two texts; unknown placeholders give nothing
        File other = new File(folder, "Other.txt");
        BuildState single = withRules(() -> expander.expandWithContext("%in in %at: %a %b%<none>.", other, "x", "y",
                null), new PathRuleS("in"), new PathRuleR("at", true), new PathRuleT("a"), new PathRuleU("b"));
        assertEquals(other.getAbsolutePath() + " in " + folder + ": x y.", BuildState.getValue(single));
    }

    @Test
    void ruleErrorStopsExpansion() throws Exception {
        File source = dir.resolve("Hello.java").toFile();
        String user = System.getProperty("user.name");
        System.setProperty("user.name", "");
        try {
            BuildState state = withRules(() -> expanderFor(source).expand("run %file as %user"),
                    new FileNameFormat("file"), new UserInfoResolver("user"));
            assertNotNull(BuildState.getError(state));
            assertNull(BuildState.getValue(state));
        } finally {
            System.setProperty("user.name", user);
        }
    }
}
