package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.OutputListener;
import solsavo.tool.PostExecData;

/**
 * Runs the outside programs: compilers, a user's program in a JVM, the commands of tools. A run starts a
 * process in a working directory, writes the given input to it, hands each line it prints (output and error
 * output together) to the run's {@link OutputListener} through a {@link ProcessOutputFilter}, on a thread of
 * its own, and tells the run's {@link PostExecHandler}, on the event thread, how the program ended. The runs
 * going are kept, so they can be stopped, and the last one asked for, which a console panel starts again.
 * It also prepares class paths for runs and checks that class files are not older than their sources.
 * <p>
 * A command is a template whose placeholders {@link PathExpander} fills with the texts passed with it (but for
 * one made of paths, {@link #AS_WRITTEN}); what it makes runs as its words, split at white space, double quotes
 * keeping a word together.
 */
class ClassPathRegistry {
    /** {@link #launch} flag: wait for the program to end; its input then ends after the given text. */
    static final int WAIT = 1;
    /** {@link #launch} flag: the command is made of paths, not a template; it runs as it is. */
    static final int AS_WRITTEN = 2;

    private static ClassPathRegistry instance;

    private final List<Run> runs = new ArrayList<>();
    private Run last;
    private boolean errors;

    /** The console of the programs run in a JVM, or null. */
    private ConsolePanel console;

    static synchronized ClassPathRegistry getInstance() {
        if (instance == null) {
            instance = new ClassPathRegistry();
        }
        return instance;
    }

    /** @return the project runs use when no other is named: the first open one, or null */
    static SourceFile getDefault() {
        List<SourceFile> projects = SourceFile.getAll();
        return projects.isEmpty() ? null : projects.get(0);
    }

    /**
     * Runs a tool's command, without waiting for it: in the project's root, else in the folder of the active
     * file. The texts are those of {@link #launch}; the tool names the run; the sink, the tool's receiver of
     * events, gets none from the runner.
     */
    static void execute(String command, ExecType type, String mainClass, String cmdArgs, String classPath,
            String activePath, String prependArgs, EventSink sink, Component parent, SourceFile project,
            PostExecHandler handler, OutputListener listener, String tool, DateTestType dates,
            Collection<? extends File> sources, Collection<? extends File> classes) {
        String dir = project != null || activePath == null ? "" : new File(activePath).getParent();
        getInstance().launch(command, tool, tool, type, "", "", cmdArgs, mainClass, dir, "", parent, activePath, "",
                prependArgs, "", "", "", "", "", "", classPath, 0, handler, listener, 0, sources, classes,
                Charset.defaultCharset(), project, dates, false);
    }

    /**
     * Runs a program. The command's placeholders are filled ({@link PathExpander}) for the file and its package,
     * the working directory, the project, the main class, the class path, the arguments, the charset and the tool;
     * the texts, numbers and option left unnamed are not used.
     *
     * @param command     the command (template); for {@link ExecType#JAVA} the JVM launcher, empty for the JVM
     *                    the program runs on; a placeholder that cannot be filled ends the run with the reason
     * @param title       names the run in its messages
     * @param type        how the command is run; null: as written
     * @param input       text written to the program's input
     * @param args        the program's arguments (JAVA)
     * @param mainClass   the class run (JAVA)
     * @param dir         the working directory; empty: the project's root, else the program's own
     * @param parent      owner of the run's messages
     * @param prependArgs the arguments for the JVM (JAVA)
     * @param classPath   the class path (JAVA)
     * @param flags       {@link #WAIT}, {@link #AS_WRITTEN}, both or 0
     * @param handler     told on the event thread how the program ended, or null
     * @param listener    gets the lines the program prints, on the run's thread, or null
     * @param dates       what to check of the dates of sources and classes before running; null: nothing
     * @param charset     of the program's input and output
     * @param project     the project the run belongs to, or null
     * @return with {@link #WAIT}, whether the program ended with exit value 0; else whether it started
     */
    RunResult launch(String command, String title, String tool, ExecType type, String input, String secondInput,
            String args, String mainClass, String dir, String text10, Component parent, String file, String text13,
            String prependArgs, String text15, String text16, String text17, String text18, String maxHeap,
            String maxStack, String classPath, int flags, PostExecHandler handler, OutputListener listener,
            int number25, Collection<? extends File> sources, Collection<? extends File> classes, Charset charset,
            SourceFile project, DateTestType dates, boolean option31) {
        File directory = dir != null && !dir.isEmpty() ? new File(dir) : project != null ? project.getRoot() : null;
        BuildState expanded = new PathExpander(new FileNameParts(file, null, null), new FileNameParts(directory == null
                ? null : directory.getPath(), null, null), mainClass, "", classPath, "", args, charset, project, tool)
                .expand(command == null || (flags & AS_WRITTEN) != 0 ? "" : command);
        if (BuildState.getError(expanded) != null) {
            new Run(List.of(), directory, input, charset, flags, title, parent, handler, listener)
                    .end(BuildState.getError(expanded));
            return RunResult.FAILURE;
        }
        command = (flags & AS_WRITTEN) != 0 ? command : BuildState.getValue(expanded);
        List<String> words = new ArrayList<>();
        if (type == ExecType.JAVA) {
            words.addAll(command.isEmpty()
                    ? List.of(new File(System.getProperty("java.home"), "bin/java").getPath()) : words(command));
            words.addAll(words(prependArgs));
            if (classPath != null && !classPath.isEmpty()) {
                words.add("-cp");
                words.add(classPath);
            }
            words.add(mainClass);
            words.addAll(words(args));
        } else {
            words.addAll(words(command));
        }
        ConsolePanel shown = type == ExecType.JAVA ? console : null;
        PostExecHandler ended = shown == null ? handler : data -> {
            shown.setActive(going().stream().anyMatch(r -> r.shown == shown));
            if (handler != null) {
                handler.onPostExec(data);
            }
        };
        OutputListener printed = shown == null ? listener : line -> {
            if (listener != null) {
                listener.processLine(line);
            }
            EventQueue.invokeLater(() -> shown.insertText(line + "\n", 0));
        };
        Run run = new Run(words, directory, input, charset, flags, title, parent, ended, printed);
        run.shown = shown;
        if (!datesInOrder(dates, sources, classes)) {
            run.end("The class files are older than their sources: compile first.");
            return RunResult.FAILURE;
        }
        return start(run);
    }

    private RunResult start(Run run) {
        synchronized (runs) {
            last = run;
        }
        try {
            ProcessBuilder builder = new ProcessBuilder(run.words).redirectErrorStream(true).directory(run.dir);
            run.process = builder.start();
        } catch (IOException | RuntimeException e) {
            run.end("Cannot run " + run.title + ": " + (run.words.isEmpty() ? "no command" : e.getMessage()));
            return RunResult.FAILURE;
        }
        synchronized (runs) {
            runs.add(run);
        }
        if (run.shown != null) {
            EventQueue.invokeLater(() -> run.shown.setActive(true));
        }
        OutputStream in = run.process.getOutputStream();
        if ((run.flags & WAIT) == 0) {
            run.pump = new StreamPump(in, run.charset);
            run.pump.start2();
            run.pump.append(run.input.toCharArray(), run.input.length());
        } else {
            new Thread(() -> {
                try (Writer writer = new OutputStreamWriter(in, run.charset)) {
                    writer.write(run.input);
                } catch (IOException e) {
                    // the program ended without reading its input
                }
            }).start();
        }
        Thread reader = new Thread(run::read, "run " + run.title);
        reader.setDaemon(true);
        reader.start();
        if ((run.flags & WAIT) == 0) {
            return RunResult.SUCCESS;
        }
        try {
            reader.join();
        } catch (InterruptedException e) {
            run.stop(true);
            Thread.currentThread().interrupt();
        }
        return run.exitValue == 0 && !run.aborted ? RunResult.SUCCESS : RunResult.FAILURE;
    }

    /**
     * Stops the runs going and runs the last program again for a console panel, which owns its messages; it runs
     * alike in each mode of the console.
     */
    void start(ToolMode mode, Component console) {
        stop(true);
        Run again;
        synchronized (runs) {
            again = last == null ? null : new Run(last, console);
        }
        if (again != null) {
            start(again);
        }
    }

    /**
     * Makes a console the one of the programs run in a JVM from now on: it is active while one runs, shows what it
     * prints and hands the lines committed in it to the input of the last program asked for while that runs.
     */
    void setConsole(ConsolePanel console) {
        this.console = console;
        console.getEditor().commitHandler = (block, cont, move, lastLine) -> {
            synchronized (runs) {
                if (runs.contains(last) && last.pump != null) {
                    last.pump.append(block.toCharArray(), block.length());
                }
            }
            return CommitResult.DONE;
        };
    }

    /** Runs the last program again unless a run is going. */
    void resume() {
        Run again;
        synchronized (runs) {
            again = !runs.isEmpty() || last == null ? null : new Run(last, last.parent);
        }
        if (again != null) {
            start(again);
        }
    }

    /** Ends the input of the runs going: a program reading it reads its end. */
    void finish() {
        for (Run run : going()) {
            if (run.pump != null) {
                run.pump.clear();
            }
            try {
                run.process.getOutputStream().close();
            } catch (IOException e) {
                // the program ended
            }
        }
    }

    /** Stops the runs going; each handler is told its run was stopped. */
    void stopAll() {
        stop(true);
    }

    void update(boolean running) {
        update(running, true);
    }

    /**
     * @param running false: stop the runs going; true: run the last program again unless a run is going
     * @param report  whether the handlers of the runs stopped are told
     */
    void update(boolean running, boolean report) {
        if (running) {
            resume();
        } else {
            stop(report);
        }
    }

    private void stop(boolean report) {
        for (Run run : going()) {
            run.stop(report);
        }
    }

    private List<Run> going() {
        synchronized (runs) {
            return new ArrayList<>(runs);
        }
    }

    /**
     * Whether a job that should not overlap the runs going may start: yes when no more runs than allowed are going,
     * else when the user agrees; the runs are then stopped first if asked.
     */
    static boolean confirmAction(int allowed, Component parent, String title, String message, boolean stop) {
        ClassPathRegistry registry = getInstance();
        if (registry.going().size() <= allowed) {
            return true;
        }
        if (OptionDialog.showQuestion(parent, message, title, "Go on|Cancel", "Go on").getButton() != 0) {
            return false;
        }
        if (stop) {
            registry.stopAll();
        }
        return true;
    }

    /** Prepares the class path of the default project (see {@link #prepare(ExecType, String)}). */
    void prepare() {
        SourceFile project = getDefault();
        StringBuilder classPath = new StringBuilder();
        if (project != null) {
            classPath.append(project.resolveDir(SourceFile.CLASS_DIR));
            for (File library : project.getLibraryFiles()) {
                classPath.append(File.pathSeparator).append(library);
            }
        }
        prepare(ExecType.JAVA, classPath.toString());
    }

    /** @return whether the class path last prepared has errors */
    boolean hasErrors() {
        return errors;
    }

    /**
     * Prepares a class path for a run of the type: for a JVM each missing folder on it is made; a missing
     * archive, or a folder that cannot be made, is an error.
     *
     * @return whether it has no errors
     */
    static boolean prepare(ExecType type, String classPath) {
        boolean ok = true;
        if (type == ExecType.JAVA) {
            for (String entry : classPath.split(File.pathSeparator)) {
                File path = new File(entry);
                if (!entry.isEmpty() && !path.exists() && (SourceFile.isArchiveName(entry) || !path.mkdirs())) {
                    ok = false;
                }
            }
        }
        getInstance().errors = !ok;
        return ok;
    }

    /**
     * Whether each source of the project has class files and none is older than the source. Class files are
     * looked for where the project puts them and, by the source's package, in the folders on the class path.
     */
    static boolean checkDates(String classPath, SourceFile project) {
        if (project == null) {
            return true;
        }
        Object[] state = new Object[2];
        for (File source : project.getFiles(SourceFile.SOURCES)) {
            List<File> classFiles = new ArrayList<>();
            SourceFile.collectClassFiles(source, false, false, classFiles, state, project);
            String pkg = RelativePaths.findJavaPackage(source, PrefsModel.getDefaultCharset());
            String name = source.getName();
            name = name.substring(0, Math.max(0, name.lastIndexOf('.'))) + ".class";
            for (String entry : classPath == null || pkg == null ? new String[0] : classPath.split(File.pathSeparator)) {
                File classFile = new File(new File(entry, pkg.replace('.', File.separatorChar)), name);
                if (!entry.isEmpty() && classFile.isFile()) {
                    classFiles.add(classFile);
                }
            }
            if (!datesInOrder(DateTestType.STRICT, List.of(source), classFiles)) {
                return false;
            }
        }
        return true;
    }

    static boolean datesInOrder(DateTestType test, Collection<? extends File> sources,
            Collection<? extends File> classes) {
        if (test == null || test == DateTestType.NONE || sources == null || sources.isEmpty()) {
            return true;
        }
        long newest = Long.MIN_VALUE;
        long oldest = classes == null || classes.isEmpty() ? Long.MIN_VALUE : Long.MAX_VALUE;
        for (File classFile : classes == null ? List.<File>of() : classes) {
            newest = Math.max(newest, classFile.lastModified());
            oldest = Math.min(oldest, classFile.lastModified());
        }
        long limit = test == DateTestType.STRICT ? oldest : newest;
        for (File source : sources) {
            if (source.lastModified() > limit) {
                return false;
            }
        }
        return true;
    }

    /** The words of a command line: parts between white space; double quotes keep white space in a word. */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : (line == null ? "" : line).toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                word = word == null ? new StringBuilder() : word;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (word != null) {
                    words.add(word.toString());
                }
                word = null;
            } else {
                word = (word == null ? new StringBuilder() : word).append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    /** One run of a program: what is run and, once it started, its process. */
    private final class Run {
        final List<String> words;
        final File dir;
        final String input;
        final Charset charset;
        final int flags;
        final String title;
        final Component parent;
        final PostExecHandler handler;
        final OutputListener listener;
        Process process;
        StreamPump pump;
        ConsolePanel shown;
        volatile boolean aborted;
        volatile boolean report = true;
        int exitValue = -1;

        Run(List<String> words, File dir, String input, Charset charset, int flags, String title, Component parent,
                PostExecHandler handler, OutputListener listener) {
            this.words = words;
            this.dir = dir;
            this.input = input == null ? "" : input;
            this.charset = charset;
            this.flags = flags;
            this.title = title == null || title.isEmpty() ? String.join(" ", words) : title;
            this.parent = parent;
            this.handler = handler;
            this.listener = listener;
        }

        /** The same run again, not waited for. */
        Run(Run run, Component parent) {
            this(run.words, run.dir, run.input, run.charset, run.flags & ~WAIT, run.title, parent, run.handler,
                    run.listener);
            this.shown = run.shown;
        }

        void read() {
            LineListener lines = new ProcessOutputFilter(null, listener);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), charset))) {
                for (String line; (line = in.readLine()) != null;) {
                    lines.lineAdded(line);
                }
                exitValue = process.waitFor();
            } catch (IOException | InterruptedException e) {
                process.destroy();
                aborted = true;
            }
            synchronized (runs) {
                runs.remove(this);
            }
            if (pump != null) {
                pump.clear();
            }
            done(new PostExecData(exitValue, aborted, exitValue != 0));
        }

        void stop(boolean report) {
            this.report = report;
            aborted = true;
            process.destroyForcibly();
        }

        /** Ends a run that could not start: the listener gets the message, else a box owned by the parent shows it. */
        void end(String message) {
            if (listener != null) {
                listener.processLine(message);
            } else {
                EventQueue.invokeLater(() -> OptionDialog.showError(parent, message));
            }
            done(new PostExecData(-1, false, true));
        }

        private void done(PostExecData data) {
            if (handler != null && report) {
                EventQueue.invokeLater(() -> handler.onPostExec(data));
            }
        }
    }
}
