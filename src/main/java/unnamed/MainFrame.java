package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import solsavo.Tool;
import solsavo.tool.ActionContext;
import solsavo.tool.ToolAction;

/**
 * The main window: a tool bar, the desktops the document windows dock into (one
 * {@link DocumentWindow} each), a side panel, the message pane under the desktops and a status
 * line. There is one; {@link #getInstance()} gives it. The document windows
 * ({@link DesktopManager}s) reach it through its {@link WindowManagerBridge}.
 */
public class MainFrame extends JFrame implements ActionListener {
    static final String OPEN = "Open...", CLOSE = "Close Window", EXIT = "Exit";

    private static final String TITLE = "SolsaVo";

    /** The main window; null until it is made. */
    static MainFrame instance;

    /** The main window the user works in. */
    static MainFrame activeFrame;

    /** True from {@link #startUp()} until {@link #closeWindow()}. */
    boolean running;

    final JToolBar toolBar = new JToolBar();

    /** Where {@link ToolbarLayout} placed the tool bar, and its orientation. */
    Object toolBarConstraints;
    int toolBarOrientation;

    /** The side panel beside the rest, and the desktops above the message pane. */
    final JSplitPane primarySplitPane, secondarySplitPane;

    /** The side panel; hidden while it holds nothing. */
    final JPanel sidePanel = new JPanel(new BorderLayout());

    /** The active docked document window, or null. */
    DesktopManager activePanel;

    final List<DocumentWindow> desktops = new ArrayList<>();
    int activeDesktop;

    /** The desktop of each document window. */
    final Map<DocumentView, Integer> documentDesktops = new HashMap<>();

    /** The shown document windows with the names the Window menu lists them under. */
    final Map<DocumentView, String> documentStates = new LinkedHashMap<>();

    /** The reader of the commands of a controlling process; stopped when the window closes. */
    StdinCommandReader commandReader;

    private final JPanel desktopArea = new JPanel(new CardLayout());
    private final JTextArea messageArea = new JTextArea(5, 60);
    private final JLabel statusLine = new JLabel(" ");
    private final JMenu windowMenu = new JMenu("Window");
    private File lastDirectory;

    public MainFrame() {
        super(TITLE);
        instance = this;
        activeFrame = this;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeWindow();
            }
        });
        if (ArgumentParser.getTitle() != null) {
            setTitle(ArgumentParser.getTitle());
        }
        messageArea.setEditable(false);
        secondarySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, desktopArea, new JScrollPane(messageArea));
        secondarySplitPane.setResizeWeight(1);
        primarySplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sidePanel, secondarySplitPane);
        sidePanel.setVisible(false);
        primarySplitPane.setDividerSize(0);
        sidePanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                primarySplitPane.setDividerSize(UIManager.getInt("SplitPane.dividerSize"));
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                primarySplitPane.setDividerSize(0);
            }
        });
        Container content = getContentPane();
        content.setLayout(new ToolbarLayout(this));
        content.add(toolBar, BorderLayout.NORTH);
        content.add(primarySplitPane, BorderLayout.CENTER);
        content.add(statusLine, BorderLayout.SOUTH);
        JButton open = new JButton(OPEN);
        open.addActionListener(this);
        toolBar.add(open);
        setJMenuBar(createMenuBar());
        installTools();
        addDesktop();
        DesktopManager.setListener(new WindowManagerBridge(this));
        Rectangle bounds = ArgumentParser.getBounds();
        if (bounds != null) {
            setBounds(bounds);
        } else {
            Rectangle room = SwingHelper.getUsableBounds(getGraphicsConfiguration());
            setBounds(room.x + room.width / 8, room.y + room.height / 8, room.width * 3 / 4, room.height * 3 / 4);
        }
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        for (String command : new String[] {OPEN, CLOSE, EXIT}) {
            JMenuItem item = new JMenuItem(command);
            item.addActionListener(this);
            file.add(item);
        }
        JMenu looks = new JMenu("Look and Feel");
        ButtonGroup group = new ButtonGroup();
        for (UIManager.LookAndFeelInfo info : getLookAndFeels()) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(info.getName(),
                    info.getClassName().equals(getLookAndFeelClassName()));
            item.addActionListener(e -> changeLookAndFeel(info.getClassName(), info.getName(), this));
            group.add(item);
            looks.add(item);
        }
        bar.add(file);
        bar.add(windowMenu);
        bar.add(looks);
        return bar;
    }

    public static MainFrame getInstance() {
        return instance;
    }

    public static MainFrame getFrame() {
        return instance;
    }

    public static Window getWindow() {
        return instance;
    }

    /** Shows the main window (a controlling process asks for it again after {@link #closeWindow()}). */
    static void startUp() {
        instance.running = true;
        instance.setVisible(true);
        instance.toFront();
        instance.validate();
        SwingUtilities.invokeLater(new DividerTask(instance, 0x00F42400,
                instance.secondarySplitPane.getHeight() * 4 / 5));
    }

    /**
     * Closes the document windows (unsaved changes are offered for saving; a cancel keeps the
     * program open) and then the main window, which ends the program.
     */
    public void closeWindow() {
        for (DocumentView doc : new ArrayList<>(documentStates.keySet())) {
            if (doc.manager instanceof EditorWindow && !((EditorWindow)doc.manager).tab.close(false)) {
                return;
            }
            unregisterWindow(doc.manager, doc);
            doc.manager.closeWindow(false);
        }
        running = false;
        if (commandReader != null) {
            commandReader.stop();
        }
        DesktopManager.setListener(null);
        dispose();
    }

    /**
     * A command of a controlling process: one of the main window's action commands, carried out on
     * the event thread. The index and the mode that may come with it are not used.
     */
    public void runCommand(String command, int index, char mode) {
        SwingUtilities.invokeLater(() -> handleAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command)));
    }

    /** An editor's command; a {@link Command} names none of the main window's yet, so it only brings the window up. */
    static void runCommand(Command command) {
        if (instance != null) {
            instance.toFront();
        }
    }

    /** {@link #runCommand(Command)} later, on the event thread. */
    static void handleCommand(Command command) {
        SwingUtilities.invokeLater(() -> runCommand(command));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handleAction(e);
    }

    /** Carries out an action command of the main window's menus. */
    public void handleAction(ActionEvent e) {
        String command = e.getActionCommand();
        if (OPEN.equals(command)) {
            JFileChooser chooser = new JFileChooser(lastDirectory);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                lastDirectory = chooser.getCurrentDirectory();
                openFile(chooser.getSelectedFile());
            }
        } else if (CLOSE.equals(command)) {
            if (activePanel != null) {
                activePanel.onCloseRequested();
            }
        } else if (EXIT.equals(command)) {
            closeWindow();
        }
    }

    /** An action a document window passes on to the main window, carried out after the current event. */
    public void dispatchAction(ActionEvent e) {
        SwingUtilities.invokeLater(() -> handleAction(e));
    }

    // ____________________ Files ____________________

    public boolean openFile(File file) {
        return openFile(file.getPath(), Launcher.defaultOptions, false);
    }

    /**
     * Opens a file in an editor tab ({@link EditorTab#openFile}) in a document window of the active
     * desktop, or brings the window it is open in to the front.
     *
     * @param keepFocus whether the focus stays where it is
     * @return false when the file cannot be read (the tab told the user)
     */
    boolean openFile(String path, int options, boolean keepFocus) {
        EditorTab tab = EditorTab.openFile(path, options, 0, this, 0L, -1);
        if (tab == null) {
            return false;
        }
        EditorWindow window = null;
        for (DocumentView doc : documentStates.keySet()) {
            if (doc.manager instanceof EditorWindow && ((EditorWindow)doc.manager).tab == tab) {
                window = (EditorWindow)doc.manager;
            }
        }
        if (window == null) {
            window = new EditorWindow(tab, new File(tab.getFilePath()));
        }
        window.setWindowShown(true);
        tab.select(keepFocus);
        return true;
    }

    /** The directory of the active document window, or "". */
    public String getCurrentPath() {
        return activePanel == null || activePanel.directory == null ? "" : activePanel.directory.getPath();
    }

    // ____________________ Desktops and document windows ____________________

    private void addDesktop() {
        DocumentWindow win = new DocumentWindow();
        win.desktop = new HiddenDesktopPane(this);
        win.controller = new PopupPanel(this, desktops.size(), win.desktop);
        win.view = win.controller;
        desktops.add(win);
        desktopArea.add(win.view, String.valueOf(win.controller.index));
    }

    void showDesktop(int index) {
        activeDesktop = index;
        ((CardLayout)desktopArea.getLayout()).show(desktopArea, String.valueOf(index));
    }

    /** The desktop of the document, or null when there is none. */
    DocumentWindow getDocumentWindow(DocumentView doc) {
        Integer index = documentDesktops.get(doc);
        return index == null || index >= desktops.size() ? null : desktops.get(index);
    }

    /** The number of the desktop of the document (the active one for a document it does not know). */
    public int getDesktopIndex(DocumentView owner) {
        return documentDesktops.getOrDefault(owner, activeDesktop);
    }

    /** Makes the internal frame of a document window in the desktop of its document. */
    JInternalFrame createInternalFrame(DesktopManager manager, boolean repaint) {
        DesktopInternalFrame frame = new DesktopInternalFrame(manager, "", true, true, true, true);
        JDesktopPane desktop = desktops.get(getDesktopIndex(manager.getOwner())).desktop;
        desktop.add(frame);
        if (repaint) {
            frame.setVisible(true);
        }
        return frame;
    }

    /** The docked window of the document became active (or stopped being so): the Window menu marks it. */
    void updateDocument(DocumentView doc) {
        updateWindowMenu();
    }

    /** The active docked document window, or null; its name goes into the title. */
    void setDesktopManager(DesktopManager manager) {
        activePanel = manager;
        String title = ArgumentParser.getTitle() != null ? ArgumentParser.getTitle() : TITLE;
        setTitle(manager == null ? title : manager.getDisplayName() + " - " + title);
    }

    /** A document window is shown: the Window menu lists it under the key. */
    public void registerWindow(String key, DesktopManager window, DocumentView owner) {
        documentStates.put(owner, key);
        updateWindowMenu();
    }

    public void unregisterWindow(DesktopManager window, DocumentView owner) {
        documentStates.remove(owner);
        updateWindowMenu();
    }

    public void updateWindowTitle(String key, DesktopManager window, DocumentView owner) {
        if (documentStates.containsKey(owner)) {
            registerWindow(key, window, owner);
        }
    }

    private void updateWindowMenu() {
        windowMenu.removeAll();
        for (Map.Entry<DocumentView, String> entry : documentStates.entrySet()) {
            DesktopManager manager = entry.getKey().manager;
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(entry.getValue(), manager == DesktopManager.getActive());
            item.addActionListener(e -> manager.setWindowShown(true));
            windowMenu.add(item);
        }
    }

    // ____________________ Look and feel ____________________

    public static UIManager.LookAndFeelInfo[] getLookAndFeels() {
        return UIManager.getInstalledLookAndFeels();
    }

    public String getLookAndFeelClassName() {
        return UIManager.getLookAndFeel().getClass().getName();
    }

    /**
     * Changes the look and feel of every window.
     *
     * @param parent the component a failure is shown over
     * @return the new look and feel, or null when it cannot be set
     */
    public Object changeLookAndFeel(String className, String name, Component parent) {
        try {
            UIManager.setLookAndFeel(className);
        } catch (ReflectiveOperationException | javax.swing.UnsupportedLookAndFeelException e) {
            OptionDialog.showError(parent, "The look and feel " + name + " cannot be used: " + e.getMessage());
            return null;
        }
        LookAndFeel laf = UIManager.getLookAndFeel();
        UiRefresher.refreshAll();
        return laf;
    }

    // ____________________ Messages and help ____________________

    /** Adds a message to the message pane (to the log while there is no main window). */
    static void showMessage(String message, Object source, int type) {
        if (instance == null) {
            AppLog.print(message);
            return;
        }
        SwingUtilities.invokeLater(() -> instance.messageArea.append(message + "\n"));
    }

    /** Shows a text in the status line. */
    static void showStatus(String message, Object source, int type) {
        if (instance != null) {
            SwingUtilities.invokeLater(() -> instance.statusLine.setText(message.isEmpty() ? " " : message));
        }
    }

    /** Opens the help page of a topic (a file of the documentation directory) in the browser. */
    static void showHelp(String topic, Component parent) {
        File page = new File(ProjectDirs.getDocDir(), topic);
        if (!topic.isEmpty() && page.isFile() && Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().browse(page.toURI());
                return;
            } catch (IOException | UnsupportedOperationException e) {
                // told below
            }
        }
        OptionDialog.showMessage(parent, "There is no help page for this topic.");
    }

    /** A command of a help menu: the topic to show. */
    static void handleHelpCommand(String command, Container parent) {
        showHelp(command, parent);
    }

    /** The window of an open source file. */
    static final class EditorWindow extends DesktopManager {
        final EditorTab tab;

        EditorWindow(EditorTab tab, File file) {
            super(file.getParent(), null, 0, FrameListener2.DEFAULT_ICON, 1, -1);
            this.tab = tab;
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(tab.focusRoot, BorderLayout.CENTER);
            setWindowTitle(file.getName());
            Rectangle room = getScreenSize();
            setDefaultSize(Math.max(room.width * 3 / 4, 320), Math.max(room.height * 3 / 4, 240));
        }

        @Override
        public void setWindowShown(boolean shown) {
            super.setWindowShown(shown);
            if (shown) {
                instance.registerWindow(getDisplayName(), this, getOwner());
            } else {
                instance.unregisterWindow(this, getOwner());
            }
        }

        @Override
        protected void onCloseRequested() {
            if (tab.close(false)) {
                instance.unregisterWindow(this, getOwner());
                closeWindow(false);
            }
        }
    }

    // ____________________ Tools, runs and the Tools menu's dialogs ____________________

    /** The tools found on the tool path: the setting solsavo.toolPath, else the folder tools of the user's data. */
    ToolRegistry toolRegistry;

    /** Looks up classes of the tool path by name. */
    ClassFinder classFinder;

    private final ActionContextSource contextSource = new ActionContextSource(this);
    private final List<ToolMenuBuilder> toolMenus = new ArrayList<>();
    private final JMenu toolsMenu = new JMenu("Tools");
    private final List<Component> toolButtons = new ArrayList<>();
    private ComponentInspector inspector;
    private final WindowTools windowTools = new WindowTools(this);
    private final MenuRegistry menuRegistry = new MenuRegistry();

    /** Makes the Run and Tools menus and loads the tools; what runs print goes to the message pane. */
    private void installTools() {
        List<NamePair> path = new ArrayList<>();
        String dirs = System.getProperty("solsavo.toolPath");
        if (dirs == null && AppDirectories.getDataDir() != null) {
            dirs = new File(AppDirectories.getDataDir(), "tools").getPath();
        }
        for (String dir : dirs == null ? new String[0] : dirs.split(File.pathSeparator)) {
            if (!dir.isEmpty()) {
                path.add(new NamePair(dir));
            }
        }
        MessageSink sink = lines -> showMessage(String.join("\n", lines), this, 0);
        toolRegistry = new ToolRegistry(sink, path);
        classFinder = new ClassFinder(sink, path);
        EditorTab.setOutputListener(this::programOutput);
        JMenuItem print = new JMenuItem("Print...");
        print.addActionListener(e -> showPrintDialog());
        getJMenuBar().getMenu(0).insert(print, getJMenuBar().getMenu(0).getItemCount() - 1);
        JMenuItem toFile = new JMenuItem("Print to PostScript File...");
        toFile.addActionListener(e -> {
            if (activePanel == null) {
                OptionDialog.showMessage(this, "There is no window to print.");
            } else {
                printToFile(activePanel.getContentPane());
            }
        });
        getJMenuBar().getMenu(0).insert(toFile, getJMenuBar().getMenu(0).getItemCount() - 1);
        JMenu run = new JMenu("Run");
        addItem(run, "Compile", e -> compileCurrent());
        addItem(run, "Run", e -> runCurrent(false));
        addItem(run, "Debug", e -> runCurrent(true));
        getJMenuBar().add(run);
        getJMenuBar().add(toolsMenu);
        JMenu help = new JMenu("Help");
        MenuListener pages = entries -> {
            help.removeAll();
            for (MenuEntry entry : entries) {
                addItem(help, entry.getLabel(), e -> handleHelpCommand(entry.getCommand(), this));
            }
        };
        pages.menusChanged(menuRegistry.getEntries());
        menuRegistry.addListener(pages);
        help.addChangeListener(e -> {
            if (help.isSelected()) {
                menuRegistry.update();
            }
        });
        getJMenuBar().add(help);
        updateGui();
    }

    private static JMenuItem addItem(JMenu menu, String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        return menu.add(item);
    }

    /** The tab of the active document window, or null. */
    private EditorTab currentTab() {
        return activePanel instanceof EditorWindow ? ((EditorWindow)activePanel).tab : null;
    }

    /** The first open project that lists the file, or null. */
    static SourceFile projectOf(File file) {
        List<SourceFile> projects = file == null ? List.of() : SourceFile.sourcesOf(file);
        return projects.isEmpty() ? null : projects.get(0);
    }

    /** Compiles the project of the current file, or the file alone; the tabs are saved first. */
    private void compileCurrent() {
        EditorTab tab = currentTab();
        if (tab == null) {
            OptionDialog.showMessage(this, "Open a source file first.");
            return;
        }
        File file = new File(tab.getFilePath());
        SourceFile project = projectOf(file);
        if (EditorTab.saveAll(false)) {
            EditorTab.compile(3, project, project == null ? file : null, null, this, null);
        }
    }

    /** Runs (or debugs) the main class of the current file's project, or of the file; what changed is compiled first. */
    private void runCurrent(boolean debug) {
        EditorTab tab = currentTab();
        File file = tab == null ? null : new File(tab.getFilePath());
        SourceFile project = projectOf(file);
        if (file == null && project == null) {
            OptionDialog.showMessage(this, "Open a source file first.");
            return;
        }
        TargetLauncher.launch(project, tab, file, this, null,
                debug ? EnumSet.of(RunOption.DEBUG) : EnumSet.noneOf(RunOption.class), null, 0);
    }

    /**
     * Builds the Tools menu anew: the main window's own tools, then a menu for each loaded tool,
     * whose tool bar buttons join the tool bar. A tool calls it when what it shows changed.
     */
    public void updateGui() {
        toolsMenu.removeAll();
        toolButtons.forEach(toolBar::remove);
        toolButtons.clear();
        toolMenus.clear();
        addItem(toolsMenu, "Regular Expressions...", e -> new RegexTesterDialog(this).setVisible(true));
        addItem(toolsMenu, "Class Graph...", e -> showClassGraph());
        addItem(toolsMenu, "Component Inspector", e -> {
            if (inspector == null) {
                inspector = new ComponentInspector(this);
            }
            inspector.setVisible(true);
        });
        addItem(toolsMenu, "Export Icons...", e -> IconExporter.showDialog());
        addItem(toolsMenu, "System Information", e -> new PairListDialog(this, List.of("Java", System.getProperty(
                "java.vm.name") + " " + Runtime.version(), "Java home", System.getProperty("java.home"), "Installation",
                ProjectDirs.getRootDir().getPath(), "User data", String.valueOf(AppDirectories.getRootDir()), "System",
                System.getProperty("os.name") + " " + System.getProperty("os.version")), "System Information")
                .setVisible(true));
        for (Tool tool : toolRegistry.getTools()) {
            try {
                ToolMenuBuilder builder = new ToolMenuBuilder(tool, contextSource);
                builder.applyConditions(getActionContext());
                toolMenus.add(builder);
            } catch (ToolException e) {
                showMessage(tool.getMenuName() + ": " + e.getMessage(), this, 0);
            }
        }
        if (!toolMenus.isEmpty()) {
            toolsMenu.addSeparator();
        }
        for (ToolMenuBuilder builder : toolMenus) {
            toolsMenu.add(builder.getMenu());
            toolButtons.addAll(builder.getToolbarItems());
            toolButtons.addAll(builder.getProjectItems());
        }
        toolButtons.forEach(toolBar::add);
        windowTools.refresh();
        toolBar.revalidate();
        toolBar.repaint();
    }

    /** The "configure" item of a tool's menu: what the tool offers and where its classes come from. */
    public void configureTool(Tool tool) {
        StringBuilder text = new StringBuilder("Tool ").append(tool.getDataId()).append('\n');
        for (ToolAction action : tool.getToolActions()) {
            if (action.getMenuName() != null) {
                text.append("  ").append(action.getMenuName()).append('\n');
            }
        }
        String classpath = tool.getClasspath();
        text.append("Class path: ").append(classpath == null ? "none" : classpath);
        MessageDialog.show(this, tool.getMenuName(), text.toString());
    }

    /** What a tool's menu item acts on: the file of the active document window and its project. */
    public ActionContext getActionContext() {
        File file = currentTab() == null ? null : new File(currentTab().getFilePath());
        return contextFor(file, projectOf(file));
    }

    /** What a tool acts on: the file (or none) and the project. */
    ActionContext contextFor(File file, SourceFile project) {
        return new ProjectContext(file == null ? null : new FileLanguageData(file), null, null, project, this, 4,
                file == null ? PrefsModel.getDefaultCharset() : EditorTab.getCharset(file));
    }

    /** What a tool's tool bar button acts on: the same as its menu item. */
    public ActionContext getOtherActionContext() {
        return getActionContext();
    }

    /** The JDK's documentation: the setting solsavo.jdkDocs, else the folder docs of the running JDK. */
    public String getJdkDocRoot() {
        return System.getProperty("solsavo.jdkDocs", new File(System.getProperty("java.home"), "docs").getPath());
    }

    /** Shows the class graph of a folder of class files the user picks. */
    private void showClassGraph() {
        JFileChooser chooser = new JFileChooser(lastDirectory);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        JDialog dialog = new JDialog(this, "Class Graph - " + chooser.getSelectedFile().getName());
        dialog.add(new GraphView(chooser.getSelectedFile()));
        dialog.setSize(640, 480);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /** Whether the program runs from a folder of classes (as it is developed) rather than from a jar. */
    static boolean isDevelopment() {
        return MainFrame.class.getProtectionDomain().getCodeSource().getLocation().getPath().endsWith("/");
    }

    /**
     * Where updates of this installation come from when something other than the program manages
     * them: the setting solsavo.updatePath ("" for no updates); null (unset) when the program
     * downloads them from its server.
     */
    public String getUpdatePath() {
        return System.getProperty("solsavo.updatePath");
    }

    /** The debugger's session with the program Run > Debug started, or null. */
    private DebugSession session;

    /** A line a program printed goes to the message pane; a debugged program's address gets the debugger attached. */
    private void programOutput(String line) {
        showMessage(line, this, 0);
        String listening = "Listening for transport dt_socket at address: ";
        if (line.startsWith(listening)) {
            try {
                session = DebugSession.attach("127.0.0.1", Integer.parseInt(line.substring(listening.length()).trim()));
                session.activate();
            } catch (IOException | NumberFormatException e) {
                showMessage("The debugger cannot attach: " + e.getMessage(), this, 0);
            }
        }
    }

    /** The debugger's session, or null when nothing was debugged. */
    public DebugSession getSession() {
        return session;
    }

    /** The project runs belong to, when one is open ({@link ToolMode#WORKBENCH}); else no tool mode. */
    public ToolMode getToolMode() {
        return getWorkbenchProject() != null ? ToolMode.WORKBENCH : ToolMode.NONE;
    }

    public SourceFile getWorkbenchProject() {
        return ClassPathRegistry.getDefault();
    }

    /** Whether a compile is going or a program is being debugged. */
    public boolean isBusy() {
        return EditorTab.isCompiling() || session != null && session.isActive();
    }

    /** The state of the program changed: the tools show or hide what applies now. */
    static void refreshState() {
        if (instance != null) {
            ActionContext context = instance.getActionContext();
            instance.toolMenus.forEach(builder -> builder.applyConditions(context));
            instance.windowTools.refresh();
        }
    }

    /** A check program could not be run. */
    public void reportFailure() {
        showMessage("The check could not be run.", this, 0);
    }

    /** The tools' buttons and menus of the document windows. */
    public WindowTools getTools() {
        return windowTools;
    }

    /** The help pages the help menus list. */
    public MenuRegistry getMenuRegistry() {
        return menuRegistry;
    }

    /** Prints the active document window, after the print dialog. */
    public void showPrintDialog() {
        if (activePanel == null) {
            OptionDialog.showMessage(this, "There is no window to print.");
        } else {
            activePanel.printContents();
        }
    }

    /** Prints what a component shows into a PostScript file the user names. */
    void printToFile(Component content) {
        JFileChooser chooser = new JFileChooser(lastDirectory);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            printComponent(content, chooser.getSelectedFile());
        }
    }

    /**
     * Prints what a component shows on one page, scaled down to fit: after the print dialog, or
     * into a PostScript file.
     *
     * @param postScript the file, or null for a printer
     */
    void printComponent(Component content, File postScript) {
        Printable page = (graphics, format, index) -> {
            if (index > 0) {
                return Printable.NO_SUCH_PAGE;
            }
            Graphics2D g = (Graphics2D)graphics;
            g.translate(format.getImageableX(), format.getImageableY());
            double scale = Math.min(1, Math.min(format.getImageableWidth() / Math.max(1, content.getWidth()),
                    format.getImageableHeight() / Math.max(1, content.getHeight())));
            g.scale(scale, scale);
            content.printAll(g);
            return Printable.PAGE_EXISTS;
        };
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(page);
        try (OutputStream out = postScript == null ? null : new FileOutputStream(postScript)) {
            if (out != null) {
                job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                        DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(out));
                job.print();
            } else if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException | IOException e) {
            OptionDialog.showError(this, "The window cannot be printed: " + e.getMessage());
        }
    }
}
