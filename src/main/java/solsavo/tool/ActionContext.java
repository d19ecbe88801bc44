package solsavo.tool;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;

/** What a tool's action works on and the services it uses when it is fired. */
public interface ActionContext extends Conditions {
    /** Checks the dates of the source files against the class files made from them. */
    boolean checkDates(DateTestType test, String binaryFileRegexUseSourceOnMatch,
            Collection<? extends File> sourceFiles, Collection<? extends File> classFiles);

    /** Checks the dates of the class files on a class path against their sources. */
    boolean checkDates(String classPath);

    /** Checks that no source file is dated in the future. */
    boolean checkFutureDates(String compilerType, Collection<? extends File> sourceFiles,
            String binaryFileRegexUseSourceOnMatch);

    /** Compiles the project; the action runs when the compile has ended. */
    boolean compileProject(PostExecAction action, String classPath);

    /** Runs a command; the action runs when it has ended, the listener gets its output. */
    void executeCommand(String command, ExecType type, String mainClass, String prependCmdLineArgs,
            String cmdArgs, String classpath, Highlightable highlightable, PostExecAction action,
            OutputListener outputListener, String tool, DateTestType test,
            Collection<? extends File> selectedSourceFiles, Collection<? extends File> selectedClassFiles);

    List<File> getActiveClassFiles();

    Charset getCharset();

    Frame getDialogParent();

    LocData getLocationData();

    List<File> getProjectClassAndJarFiles();

    /** A folder of the project, or (findParent) the folder the active file's package or the file lies in. */
    File getProjectDir(DirType type, boolean findParent);

    int getTabSize();

    /** Prepares the class path of a run; false when it cannot run. */
    boolean prepareExec(ExecType type, String classPath);
}
