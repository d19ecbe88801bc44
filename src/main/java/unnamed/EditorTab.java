package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.OutputListener;

/**
 * An open source document: a file shown in an {@link Editor} that colours it
 * in the language of its suffix, with a status line below. The tab keeps the
 * charset the file was read in and writes it back in the same one, with its
 * byte-order mark and line ends. Its panel ({@link #focusRoot}) goes into a
 * window of the main frame.
 * <p>
 * The open tabs are listed: {@link #find(File)} and
 * {@link #find(String, File)} look a file or a class up among them.
 * <p>
 * The statics at the end compile sources with the JDK's javac and run or
 * debug a class in a JVM, through {@link ClassPathRegistry}; the output
 * goes to the listener the main frame sets.
 */
public class EditorTab implements ActionListener, BreakpointList {
	/**
	 * The open tabs, in the order they were opened.
	 */
	private static final List<EditorTab> tabs = new ArrayList<EditorTab>();

	/**
	 * The compiler environment set for a file.
	 */
	private static final Map<File, String> environments = new HashMap<File, String>();

	private static final String UNDO = "Undo", REDO = "Redo", CUT = "Cut",
		COPY = "Copy", PASTE = "Paste", SAVE = "Save";

	/**
	 * The editor of the file's text.
	 */
	final Editor editor;

	/**
	 * The status line under the editor.
	 */
	final StatusDisplay statusDisplay = new StatusDisplay();

	/**
	 * The panel that holds the editor and the status line; the keyboard focus
	 * moves within it.
	 */
	final Container focusRoot = new JPanel(new BorderLayout());

	/**
	 * The component that has the focus when the tab has it: the editor's view.
	 */
	Component focusComponent;

	/**
	 * The component the tab's dialogs are shown over.
	 */
	Component dialogParent;

	/**
	 * Set when a press of the mouse showed the popup menu, so that the
	 * release does not show it again.
	 */
	boolean popupTriggeredOnPress;

	final ActionMenu2<Object> popup;

	private final File file;
	private Charset charset;

	/**
	 * Whether the file began with a byte-order mark, and whether its lines
	 * ended in CR LF.
	 */
	private boolean bom, crlf;

	/**
	 * The lines (from 1) the debugger stops at in the file.
	 */
	private List<Integer> breakpoints = new ArrayList<Integer>();

	private EditorTab(File file, Charset charset, Component parent) {
		this.file = file;
		this.charset = charset;
		editor = new Editor(PrefsModel.getInstance(), new FocusHandler(this), true, true);
		editor.setStyle(TokenStyle.forFile(file.getName()));
		editor.setEventListener(new EditorEventForwarder(this));
		focusComponent = editor.getCurrentView().component;
		focusComponent.addMouseListener(new MouseHandler(this));
		focusComponent.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F9)
					toggleBreakpoint(editor.cursorLine + 1);
			}
		});
		focusRoot.add(editor, BorderLayout.CENTER);
		focusRoot.add(statusDisplay, BorderLayout.SOUTH);
		dialogParent = parent != null ? parent : focusRoot;
		popup = new ActionMenu2<Object>(new Object[] { UNDO, REDO, null, CUT,
			COPY, PASTE, null, SAVE }, this);
	}

	/**
	 * Opens a file in a tab, or finds the tab it is open in.
	 *
	 * @param path     The file's path.
	 * @param options  Not known: the tab does not use it.
	 * @param flags    Not known: the tab does not use it.
	 * @param parent   The component a failure is shown over.
	 * @param modified Not known: the tab does not use it.
	 * @param line     The line (from 0) the caret goes to, or -1.
	 *
	 * @return The tab, or null when the file cannot be read.
	 */
	public static EditorTab openFile(String path, int options, int flags,
		Component parent, long modified, int line) {
		File file = new File(path).getAbsoluteFile();
		EditorTab tab = find(file);
		if (tab == null) {
			tab = new EditorTab(file, getCharset(file), parent);
			if (!tab.load())
				return null;
			tabs.add(tab);
		}
		if (line >= 0) {
			tab.editor.moveCursorTo(line, 0);
			tab.editor.updateView();
		}
		return tab;
	}

	/**
	 * Reads the file into the editor. A file that does not decode in its
	 * charset is read in the charset the user chooses (none: not opened),
	 * or as ISO-8859-1 when no window shows to ask over.
	 */
	private boolean load() {
		CharSource source = FileUtils.readChars(file, charset);
		if (source.getName() != null && source.isMultiline()) {
			charset = !dialogParent.isShowing() ? StandardCharsets.ISO_8859_1
				: CharsetChooser.chooseCharset(source.getName(), dialogParent);
			if (charset == null)
				return false;
			source = FileUtils.readChars(file, charset);
		}
		if (source.getName() != null) {
			JOptionPane.showMessageDialog(dialogParent, source.getName(),
				"Cannot open", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (source.getEncoding() != null)
			charset = source.getEncoding();
		bom = NameDialog.detectCharset(file) != null;
		crlf = new String(source.getChars(), 0, source.getLength()).contains("\r\n");
		source.normalizeNewlines();
		editor.setUndoEnabled(false);
		editor.insertText(source.getChars(), null, source.getLength(), 0, 0, 0, 0);
		editor.setUndoEnabled(true);
		editor.moveCursorTo(0, 0);
		editor.setModified(false);
		editor.updateView();
		return true;
	}

	/**
	 * Writes the text back to the file in its charset.
	 *
	 * @return Whether it was written; a failure is shown.
	 */
	public boolean save() {
		int last = editor.getLineCount() - 1;
		TextSpan text = editor.getSpan(0, 0, last, editor.getLineLength(last),
			EnumSet.of(EditorOption.STRIP_CSD), 0);
		String content = new String(text.text, 0, text.length);
		if (crlf)
			content = content.replace("\n", "\r\n");
		if (!FileUtils.writeFile(file, charset, bom, content, false, true, dialogParent))
			return false;
		NameDialog.prepare(file);
		setModified(false);
		return true;
	}

	/**
	 * Closes the tab; unsaved changes are first offered for saving.
	 *
	 * @param discard Whether unsaved changes are dropped without asking.
	 *
	 * @return Whether the tab was closed; false when the user cancelled or
	 *         the file could not be saved.
	 */
	public boolean close(boolean discard) {
		if (!discard && hasUnsavedChanges()) {
			int answer = JOptionPane.showConfirmDialog(dialogParent, "Save the changes to "
				+ file.getName() + "?", "Close", JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer != JOptionPane.YES_OPTION && answer != JOptionPane.NO_OPTION
				|| answer == JOptionPane.YES_OPTION && !save())
				return false;
		}
		tabs.remove(this);
		editor.dispose();
		if (findDialog != null)
			findDialog.disposeDialog();
		Container parent = focusRoot.getParent();
		if (parent != null) {
			parent.remove(focusRoot);
			parent.validate();
			parent.repaint();
		}
		return true;
	}

	/**
	 * Brings the tab's window to the front.
	 *
	 * @param keepFocus Whether the focus stays where it is; otherwise the
	 *                  editor takes it.
	 */
	public void select(boolean keepFocus) {
		Window window = SwingUtilities.getWindowAncestor(focusRoot);
		if (window != null)
			window.toFront();
		if (!keepFocus)
			editor.focusEditor();
	}

	/**
	 * Makes the tab the one the user works in: it is brought to the front
	 * and its editor takes the focus.
	 */
	public void setActive(boolean active) {
		if (active)
			select(false);
	}

	public String getFilePath() {
		return file.getPath();
	}

	/** What a tool acts on from this tab: its file and the file's project. */
	solsavo.tool.ActionContext getActionContext() {
		return MainFrame.getInstance().contextFor(file, MainFrame.projectOf(file));
	}

	public boolean hasUnsavedChanges() {
		return editor.isModified();
	}

	public void setModified(boolean modified) {
		editor.setModified(modified);
	}

	/**
	 * Sets a breakpoint at a line (from 1), or clears the one there (F9 on
	 * the caret's line); the debug session is told.
	 */
	void toggleBreakpoint(int line) {
		boolean on = !breakpoints.remove((Integer) line);
		if (on)
			breakpoints.add(line);
		showBreakpoints();
		if (session != null)
			session.setBreakpoint(getFilePath(), line, on);
	}

	/**
	 * Marks the breakpoint lines in the editor.
	 */
	void showBreakpoints() {
		List<Integer> lines = new ArrayList<Integer>();
		for (int line : breakpoints)
			lines.addAll(List.of(line - 1, line - 1));
		editor.setHighlights(lines);
	}

	/**
	 * The lines are those the debug session stops at in the file.
	 */
	@Override
	public void breakpointsRestored(String file, Object data, List<Integer> lines) {
		breakpoints = new ArrayList<Integer>(lines);
		showBreakpoints();
	}

	/**
	 * Makes the structure diagram of the text. The program has no diagram
	 * maker: the text stays as it is.
	 */
	public void generateCsd() {
	}

	/**
	 * Shows the popup menu at a place of the editor's view.
	 */
	public void showPopup(int x, int y) {
		popup.show(editor.getCurrentView().component, x, y);
	}

	/**
	 * Carries out a command of the popup menu.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		MouseHandlerBase view = editor.getCurrentView();
		if (command.equals(SAVE))
			save();
		else if (command.equals(COPY))
			editor.copySelection();
		else if (editor.isReadOnly())
			return;
		else if (command.equals(CUT))
			view.cut();
		else if (command.equals(PASTE))
			view.paste();
		else if (command.equals(UNDO) || command.equals(REDO)) {
			if (command.equals(UNDO))
				editor.undo();
			else
				editor.redo();
			editor.updateView();
		}
	}

	/**
	 * The patterns of a search for a text: its lines, or for a regular
	 * expression the whole text.
	 *
	 * @param format Not used.
	 */
	public char[][] buildPatterns(String text, DisplayFormat format, ContentType type) {
		String[] lines = type == ContentType.REG_EXPR ? new String[] { text }
			: text.split("\r\n|\r|\n", -1);
		char[][] patterns = new char[lines.length][];
		for (int i = 0; i < lines.length; i++)
			patterns[i] = lines[i].toCharArray();
		return patterns;
	}

	/**
	 * The find and replace dialog of this tab, made when first shown.
	 */
	ArrayDialog findDialog;

	/**
	 * Shows the find and replace dialog over the tab, the text of the
	 * clipboard in its search field.
	 */
	public void showFindDialog() {
		if (findDialog == null)
			findDialog = new ArrayDialog(JOptionPane.getFrameForComponent(dialogParent),
				getFilePath(), new ActionDispatcher(this));
		findDialog.showRelativeTo(dialogParent);
	}

	// ____________________ The open files ____________________

	/**
	 * @return The tab the file is open in, or null.
	 */
	public static EditorTab find(File file) {
		for (EditorTab tab : tabs)
			if (FileUtils.isSameFile(tab.file, file))
				return tab;
		return null;
	}

	/**
	 * @param className A class's full name, with its package.
	 * @param root      The directory the file must lie in, or null.
	 *
	 * @return The tab of the class's source file, or null.
	 */
	public static EditorTab find(String className, File root) {
		for (EditorTab tab : tabs) {
			if (root != null && !FileUtils.isAncestor(root, tab.file))
				continue;
			String name = tab.file.getName(), pack = readPackageName(tab.file);
			if (name.lastIndexOf('.') > 0)
				name = name.substring(0, name.lastIndexOf('.'));
			if (className.equals(pack == null || pack.isEmpty() ? name : pack + "." + name))
				return tab;
		}
		return null;
	}

	/**
	 * @return The charset a file is read and written in: that of its open
	 *         tab, else the one its byte-order mark names, else the one of the
	 *         settings.
	 */
	public static Charset getCharset(File file) {
		EditorTab tab = find(file);
		if (tab != null)
			return tab.charset;
		Charset marked = file.isFile() ? NameDialog.detectCharset(file) : null;
		return marked != null ? marked : PrefsModel.getDefaultCharset();
	}

	/**
	 * @return One line on the file: the class a class file holds, else its
	 *         path and the project it belongs to, if any.
	 */
	public static String describeFile(File file, SourceFile project) {
		String info = ClassInfo.summarize(file);
		if (!info.isEmpty())
			return info;
		return project == null ? file.getPath() : file.getPath() + " (" + project.getName() + ")";
	}

	/**
	 * @return The package a Java source file declares, "" for none, or null
	 *         when it cannot be read.
	 */
	public static String readPackageName(File file) {
		return RelativePaths.findJavaPackage(file, getCharset(file));
	}

	/**
	 * @return The compiler environment set for a file, or null.
	 */
	public static String getEnvironment(File file) {
		return environments.get(file.getAbsoluteFile());
	}

	/**
	 * Sets the compiler environment of a file.
	 *
	 * @param group Not known: the tab does not use it.
	 */
	public static void setEnvironment(File file, String environment, String group) {
		environments.put(file.getAbsoluteFile(), environment);
	}

	// ____________________ Compile and run ____________________

	/**
	 * Where the lines the compiler and the programs print go (the main
	 * frame's log pane), or null.
	 */
	private static OutputListener output;

	private static boolean compiling;

	/**
	 * The runs waiting for the compile going: told when it ends without
	 * errors.
	 */
	private static final List<PostExecHandler> afterCompile = new ArrayList<PostExecHandler>();

	/**
	 * The options of the runs: the program's arguments, and the run flags,
	 * project and sink of the last run.
	 */
	private static CommandOptions options = new CommandOptions(new ArrayList<String>(), 0, null, null, null);

	public static void setOutputListener(OutputListener listener) {
		output = listener;
	}

	/**
	 * @return Whether a run first compiles what changed: always.
	 */
	public static boolean isCompileBeforeRun() {
		return true;
	}

	/**
	 * @return Whether a run must compile first: a tab has unsaved changes,
	 *         or a class file of the sources {@link #startCompile} compiles
	 *         is missing or older than its source.
	 */
	public static boolean needsCompile() {
		for (EditorTab tab : tabs)
			if (tab.hasUnsavedChanges())
				return true;
		SourceFile project = activeProject();
		if (project != null)
			return !ClassPathRegistry.checkDates("", project);
		File source = activeJavaFile();
		List<File> classes = new ArrayList<File>();
		if (source != null)
			SourceFile.collectClassFiles(source, true, true, classes, new Object[2], null);
		return source != null && classes.isEmpty();
	}

	/**
	 * @return The file of the tab in the main frame's active window when it
	 *         is a Java source, or null.
	 */
	private static File activeJavaFile() {
		String path = MainFrame.getInstance() == null ? null : MainFrame.getInstance().getSourceRoots();
		EditorTab tab = path == null ? null : find(new File(path));
		return tab != null && tab.file.getName().endsWith(".java") ? tab.file : null;
	}

	/**
	 * @return The project of the file in the main frame's active window, or
	 *         null; without such a window the first open project.
	 */
	private static SourceFile activeProject() {
		MainFrame frame = MainFrame.getInstance();
		return frame == null || frame.getSourceRoots() == null ? ClassPathRegistry.getDefault() : frame.getSourceFile();
	}

	/**
	 * Compiles the sources of the active window's project (see
	 * {@link #activeProject}), else the file of the active tab when it is a
	 * Java source.
	 *
	 * @param save Whether the tabs with unsaved changes are saved first.
	 *
	 * @return Whether the compile started.
	 */
	public static boolean startCompile(boolean save) {
		if (save && !saveAll(false))
			return false;
		SourceFile project = activeProject();
		return compile(3, project, project == null ? activeJavaFile() : null, null, null, null);
	}

	public static boolean isCompiling() {
		return compiling;
	}

	/**
	 * Compiles with the JDK's javac, without waiting for it; its output goes
	 * to the output listener.
	 *
	 * @param mode      Handed on to the runner.
	 * @param project   The project whose class folder takes the classes, or
	 *                  null.
	 * @param file      The one source compiled, or null for all the
	 *                  project's.
	 * @param classPath More class path, or null.
	 * @param handler   Told on the event thread how the compile ended, or
	 *                  null.
	 *
	 * @return Whether the compile started: not while another is going, nor
	 *         without sources.
	 */
	public static boolean compile(int mode, SourceFile project, File file, String classPath,
		Component parent, final PostExecHandler handler) {
		Collection<File> sources = file != null ? List.of(file)
			: project != null ? project.getFiles(SourceFile.SOURCES) : List.<File>of();
		if (compiling || sources.isEmpty())
			return false;
		File first = sources.iterator().next();
		File out = classRoot(project, first);
		out.mkdirs();
		String path = classPath(project, first)
			+ (classPath == null || classPath.isEmpty() ? "" : File.pathSeparator + classPath);
		StringBuilder command = new StringBuilder(quote(new File(System.getProperty("java.home"), "bin/javac").getPath()))
			.append(" -g -encoding ").append(getCharset(first).name()).append(" -d ").append(quote(out.getPath()))
			.append(" -cp ").append(quote(path));
		for (File source : sources)
			command.append(' ').append(quote(source.getPath()));
		compiling = true;
		PostExecHandler end = data -> {
			compiling = false;
			List<PostExecHandler> waiting = new ArrayList<PostExecHandler>(afterCompile);
			afterCompile.clear();
			if (handler != null)
				handler.onPostExec(data);
			if (data.getExitValue() == 0 && !data.hasErrors() && !data.wasAborted())
				for (PostExecHandler run : waiting)
					run.onPostExec(data);
		};
		return ClassPathRegistry.getInstance().launch(command.toString(), "javac", "javac", ExecType.COMMAND, "", "",
			"", "", "", "", parent, first.getPath(), "", "", "", "", "", "", "", "", path, ClassPathRegistry.AS_WRITTEN,
			end, output, mode, null, null, Charset.defaultCharset(), project, null, false) == RunResult.SUCCESS;
	}

	/**
	 * @return The folder a source's classes go in: its project's class
	 *         folder, else the root of its package's tree, as the project
	 *         looks for them.
	 */
	private static File classRoot(SourceFile project, File source) {
		File dir = project == null ? null : project.getDirectory(SourceFile.CLASS_DIR);
		String root = dir != null ? null : RelativePaths.findPackageRoot(source, getCharset(source));
		return dir != null ? dir : root != null ? new File(root) : source.getAbsoluteFile().getParentFile();
	}

	private static String classPath(SourceFile project, File source) {
		StringBuilder path = new StringBuilder(classRoot(project, source).getPath());
		for (File library : project == null ? List.<File>of() : project.getLibraryFiles())
			path.append(File.pathSeparator).append(library.getPath());
		return path.toString();
	}

	/**
	 * @return The class path a source's classes run with: where they are and
	 *         the libraries of the open project that lists the source.
	 */
	public static String getClasspath(File source) {
		List<SourceFile> projects = SourceFile.sourcesOf(source);
		return classPath(projects.isEmpty() ? null : projects.get(0), source);
	}

	private static String quote(String word) {
		return "\"" + word + "\"";
	}

	/**
	 * Saves each tab with unsaved changes.
	 *
	 * @param ask Not known: the tabs are saved without asking.
	 *
	 * @return Whether all were saved.
	 */
	public static boolean saveAll(boolean ask) {
		boolean saved = true;
		for (EditorTab tab : new ArrayList<EditorTab>(tabs))
			if (tab.hasUnsavedChanges())
				saved &= tab.save();
		return saved;
	}

	/**
	 * Makes ready for a run. While a compile is going the run waits: the
	 * handler is told once the compile ends without errors. A program
	 * running is stopped if the user agrees.
	 *
	 * @param mode    Not known: not used.
	 * @param project Not used.
	 * @param tab     Not used.
	 * @param action  Names the run in the question.
	 *
	 * @return Whether the run may start now.
	 */
	public static boolean prepareRun(int mode, SourceFile project, EditorTab tab, String action,
		Component parent, PostExecHandler handler) {
		if (compiling) {
			if (handler != null)
				afterCompile.add(handler);
			return false;
		}
		return ClassPathRegistry.confirmAction(0, parent, action, "A program is running. Stop it?", true);
	}

	/**
	 * Runs a class's main method in a JVM, without waiting for it; what it
	 * prints goes to the output listener.
	 *
	 * @param path      The class file.
	 * @param mode      Handed on to the runner.
	 * @param runFlags  Kept in the options.
	 * @param charset   Of the program's input and output.
	 * @param project   The class's project, or null: the program then runs
	 *                  in the class file's folder, else in the project's.
	 * @param root      Not used.
	 * @param tab       Not used.
	 * @param classPath The class path.
	 * @param sink      Kept in the options.
	 * @param flags     Not used.
	 */
	public static void run(String path, String className, int mode, int runFlags, Charset charset,
		SourceFile project, File root, EditorTab tab, String classPath, Component parent, EventSink sink,
		EnumSet<CompileFlag> flags) {
		start("", path, className, mode, runFlags, charset, project, classPath, parent, sink);
	}

	/**
	 * Runs a class as {@link #run} does, under JDWP: the JVM stands at the
	 * start until a debugger attaches at the address it prints.
	 */
	public static void debug(String path, String className, int mode, int runFlags, Charset charset,
		SourceFile project, File root, EditorTab tab, String classPath, Component parent, EventSink sink,
		EnumSet<CompileFlag> flags) {
		start("-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:0", path, className, mode,
			runFlags, charset, project, classPath, parent, sink);
	}

	private static void start(String jvmArgs, String path, String className, int mode, int runFlags,
		Charset charset, SourceFile project, String classPath, Component parent, EventSink sink) {
		List<String> arguments = CommandOptions.getArguments(options);
		options = new CommandOptions(arguments, runFlags, CommandOptions.getSettings(options), project, sink);
		StringBuilder args = new StringBuilder();
		for (String argument : arguments)
			args.append(args.length() > 0 ? " " : "").append(quote(argument));
		ClassPathRegistry.getInstance().launch("", className, "java", ExecType.JAVA, "", "", args.toString(),
			className, project != null ? "" : new File(path).getParent(), "", parent, path, "", jvmArgs, "", "", "",
			"", "", "", classPath, 0, null, output, mode, null, null, charset, project, null, false);
	}

	/**
	 * Runs a command on a file, without waiting for it; what it prints goes
	 * to the output listener.
	 *
	 * @param command A command template; it runs in the file's folder.
	 * @param mode    Handed on to the runner.
	 * @param handler Told on the event thread how the command ended.
	 * @param dates   What is checked of the dates of the sources and classes
	 *                first, or null.
	 * @param option  Handed on to the runner.
	 */
	public static void runOnFile(String path, String command, int mode, Component parent, PostExecHandler handler,
		Collection<? extends File> sources, Collection<? extends File> classes, DateTestType dates, boolean option) {
		File file = new File(path).getAbsoluteFile();
		List<SourceFile> projects = SourceFile.sourcesOf(file);
		ClassPathRegistry.getInstance().launch(command, command, command, null, "", "", "", "", file.getParent(), "",
			parent, file.getPath(), "", "", "", "", "", "", "", "", "", 0, handler, output, mode, sources, classes,
			getCharset(file), projects.isEmpty() ? null : projects.get(0), dates, option);
	}

	/**
	 * @return JVM arguments written one a line or more (as a setting keeps
	 *         them) on one line, "" for none.
	 */
	public static String parseArguments(String text) {
		return text == null ? "" : text.trim().replaceAll("\\s*[\\r\\n]+\\s*", " ");
	}

	/**
	 * @param parent  Not known (b3, b7, b8 too): not used.
	 * @param pattern Not known: not used.
	 * @param sourcesNewest Whether no source may be newer than the newest
	 *                class file.
	 * @param strict  Whether no source may be newer than the oldest class
	 *                file.
	 *
	 * @return Whether the sources are not newer than the class files made
	 *         from them, as asked; true when nothing is asked.
	 */
	public static boolean checkDates(Component parent, String pattern, boolean b3, Collection<? extends File> sources,
		Collection<? extends File> classes, SourceFile project, boolean b7, boolean b8, boolean sourcesNewest,
		boolean strict) {
		return ClassPathRegistry.datesInOrder(strict ? DateTestType.STRICT
			: sourcesNewest ? DateTestType.SOURCES : DateTestType.NONE, sources, classes);
	}

	/**
	 * @param pattern Not known: not used.
	 * @param parent  Not known: not used.
	 *
	 * @return Whether no source is dated in the future (a compile would not
	 *         see it change).
	 */
	public static boolean checkFutureDates(Collection<? extends File> sources, String pattern, Component parent) {
		long now = System.currentTimeMillis();
		for (File source : sources)
			if (source.lastModified() > now)
				return false;
		return true;
	}

	public static CommandOptions currentOptions() {
		return options;
	}

	/**
	 * Makes the options those of the runs.
	 *
	 * @param parent Not known: not used.
	 * @param save   Not known: not used.
	 */
	public static void applyOptions(Component parent, CommandOptions options, boolean save) {
		EditorTab.options = options;
	}

	/**
	 * The debug session the editors' commands go to, or null.
	 */
	private static DebugSession session;

	/**
	 * Makes the session the one the editors' breakpoints go to, and hands it
	 * those set.
	 */
	public static void setSession(DebugSession session) {
		EditorTab.session = session;
		for (EditorTab tab : tabs)
			if (session != null)
				session.setBreakpoints(tab.getFilePath(), new ArrayList<Integer>(tab.breakpoints), tab, null);
	}

	/**
	 * @return Whether the options of the runs have flags set.
	 */
	public static boolean isRunFlagSet() {
		return CommandOptions.getFlags(options) != 0;
	}

	/**
	 * @param oneBased Whether the line counts from 1 (as the debugger's do), else from 0.
	 *
	 * @return The file and the caret's line of the editor the user works in,
	 *         or null when none is.
	 */
	public static IconLocation getCursorLocation(boolean oneBased) {
		Object active = ActiveEditorTracker.getActiveEditor();
		for (EditorTab tab : tabs)
			if (tab.editor == active || tab.editor.dialogHost == active)
				return new IconLocation(tab.getFilePath(), tab.editor.cursorLine + (oneBased ? 1 : 0));
		return null;
	}

	/**
	 * Shows the result of a command over the parent; nothing when there is none.
	 */
	public static void showResult(String command, String result, Component parent) {
		if (result != null)
			OptionDialog.showInfo(parent, command, result);
	}
}
