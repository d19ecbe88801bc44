package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.classfile.Attributes;
import java.lang.classfile.ClassFile;
import java.lang.classfile.MethodModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import solsavo.AutosizedIcon;
import solsavo.FileData;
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
    static final String OPEN_PROJECT = "Open Project...", CLOSE_PROJECT = "Close Project";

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
    private final JMenu recentMenu = new JMenu("Recent Files");
    private File lastDirectory;

    public MainFrame() {
        super(TITLE);
        instance = this;
        activeFrame = this;
        IconSizeSetting.restore();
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
        messageArea.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                openMessageSpot(e.getPoint());
            }
        });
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
        JScrollPane treePane = new JScrollPane(fileTree);
        treePane.setPreferredSize(new Dimension(220, 0));
        sidePanel.add(treePane, BorderLayout.CENTER);
        installViews();
        fileTree.setRootVisible(false);
        fileTree.setShowsRootHandles(true);
        fileTree.addKeyListener(new TreeEnterKeyListener(this));
        fileTree.addTreeSelectionListener(e -> {
            TreePath path = e.getNewLeadSelectionPath();
            selection = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
            if (path != null && path.getPathCount() > 1) {
                currentProject = (SourceFile)((DefaultMutableTreeNode)path.getPathComponent(1)).getUserObject();
            }
        });
        new DropTarget(fileTree, new FileDropTargetListener(new TreeDropHandler(this)));
        new DropTarget(primarySplitPane, new FileDropTargetListener(new FileDropHandler3(this)));
        PrefsModel.getInstance().addProgressListener(new ReloadTask(this));
        new EditorKeyBindings(this).installKeyBindings(getRootPane());
        recentMenu.addMenuListener(new javax.swing.event.MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                recentMenu.removeAll();
                ActionMenu.addItems(recentMenu, createRecentItems(), MainFrame.this);
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
    }

    /** The debug session whose evaluation the workbench shows; results of another are dropped. */
    ViewerActions currentActions;

    /** Evaluates an expression the user gives in the current frame of the debugged program. */
    void evaluateExpression() {
        if (session == null || session.getCurrentFrame() == null) {
            OptionDialog.showMessage(this, "The program is not stopped in the debugger.");
            return;
        }
        String text = JOptionPane.showInputDialog(this, "Expression:");
        if (text != null && !text.isBlank()) {
            currentActions = session;
            session.runTask(new EvaluateExpressionTask(session, text, true, new CompileCallback(this, false, false, 0)));
        }
    }

    /** The expression cannot be evaluated: the message pane tells why. */
    void showCompilation(CompilationResult result, boolean newlineSent, boolean ctrlDown, int line) {
        showMessage(result.message, this, 0);
    }

    /** The message pane shows the value of the evaluated expression, or what it threw. */
    void showResult(EvaluationResult result, boolean newlineSent, boolean ctrlDown, int line) {
        showMessage(result instanceof ExpressionValue ? ((ExpressionValue) result).getExpression().getText()
            : ((MessageResult) result).getText(), this, 0);
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        for (String command : new String[] {OPEN, OPEN_PROJECT, CLOSE_PROJECT, null, CLOSE, EXIT}) {
            if (command == null) {
                file.add(recentMenu);
                continue;
            }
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
     * program open) and the projects of the tree (their changes offered for saving), stops the runs
     * going and the debug session, closes the windows of its own and then the main window, which
     * ends the program.
     */
    public void closeWindow() {
        for (DocumentView doc : new ArrayList<>(documentStates.keySet())) {
            if (doc.manager instanceof EditorWindow && !((EditorWindow)doc.manager).tab.close(false)) {
                return;
            }
            unregisterWindow(doc.manager, doc);
            doc.manager.closeWindow(false);
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)fileTree.getModel().getRoot();
        for (Object node : Collections.list(root.children())) {
            closeProjectFiles(this, (SourceFile)((DefaultMutableTreeNode)node).getUserObject(), false, false);
        }
        ClassPathRegistry.getInstance().stopAll();
        replaceSession(null);
        ownWindows.forEach(window -> window.closeWindow(false));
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
        if (OPEN.equals(command) || OPEN_PROJECT.equals(command)) {
            JFileChooser chooser = new JFileChooser(lastDirectory);
            chooser.setMultiSelectionEnabled(OPEN.equals(command));
            if (OPEN_PROJECT.equals(command)) {
                chooser.setFileFilter(new FileNameExtensionFilter("Projects", SourceFile.getExtension().substring(1)));
            }
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                lastDirectory = chooser.getCurrentDirectory();
                openFiles(OPEN.equals(command) ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()});
            }
        } else if (CLOSE_PROJECT.equals(command)) {
            if (currentProject != null) {
                closeProjectFiles(this, currentProject, false, true);
            }
        } else if (recentFiles.getEntries().contains(command)) {
            openFiles(List.of(new File(command)), false, -1);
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
     * desktop, or brings the window it is open in to the front; a project file opens as a project, a
     * class file as its bytecode listing.
     *
     * @param keepFocus whether the focus stays where it is
     * @return false when the file cannot be read (the tab told the user)
     */
    boolean openFile(String path, int options, boolean keepFocus) {
        if (SourceFile.isProjectFile(new File(path))) {
            return openProject(new File(path), this, true, false, true, true, true);
        }
        if (path.endsWith(".class")) {
            return showListing(new File(path));
        }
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
        recentFiles.addEntry(tab.getFilePath(), RECENT_LIMIT);
        return true;
    }

    /**
     * Shows the class a class file holds and the bytecode of each of its methods ({@link Disassembler}) in
     * a read-only editor, in a window of its own.
     *
     * @return false when the file cannot be read as a class file (the user is told)
     */
    boolean showListing(File file) {
        StringBuilder text = new StringBuilder(ClassInfo.summarize(file));
        try {
            for (MethodModel method : ClassFile.of().parse(file.toPath()).methods()) {
                text.append("\n\n").append(method.methodName().stringValue()).append(method.methodType().stringValue());
                method.findAttribute(Attributes.code()).ifPresent(code -> text.append('\n')
                        .append(Disassembler.disassemble(code.codeArray(), code.codeLength())));
            }
        } catch (IOException | IllegalArgumentException e) {
            OptionDialog.showError(this, "The class file " + file.getPath() + " cannot be read: " + e.getMessage());
            return false;
        }
        Editor listing = new Editor(null, false);
        char[] chars = text.toString().toCharArray();
        listing.insertText(chars, null, chars.length, 0, 0, 0, 0);
        listing.setEditable(false);
        newWindow(file.getName(), listing).setWindowShown(true);
        return true;
    }

    /**
     * Asks for a text and selects its next place in the editor the user worked in last (a log
     * pane or an editor) while it shows, else in the active document window; beeps when it is not there.
     */
    public void showSearch() {
        Object last = ActiveEditorTracker.getActiveEditor();
        Editor editor = last instanceof LogPanel ? ((LogPanel)last).view : last instanceof Editor ? (Editor)last : null;
        if (activePanel instanceof EditorWindow
                && (editor == null || !editor.isShowing() || editor == ((EditorWindow)activePanel).tab.editor)) {
            ((EditorWindow)activePanel).tab.showFindDialog();
            return;
        }
        String text = editor == null ? null
                : JOptionPane.showInputDialog(this, "Find:", "Find", JOptionPane.QUESTION_MESSAGE);
        if (text != null) {
            editor.findMatches(new char[][] {text.toCharArray()}, new int[] {text.length()}, null, 0);
        }
    }

    /** The files opened last; the Recent Files menus list them. */
    final RecentFiles recentFiles = new RecentFiles();

    /** At most this many recent files are kept. */
    static final int RECENT_LIMIT = 32;

    /**
     * The open projects in the side panel: a node for each ({@link SourceFile}), under it its
     * source files and a {@link TreeUserObject} node with its libraries.
     */
    final JTree fileTree = new JTree(new JTree.DynamicUtilTreeNode("Projects", new Object[0])) {
        @Override
        public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
                boolean focus) {
            Object item = ((DefaultMutableTreeNode)value).getUserObject();
            return item instanceof File ? ((File)item).getName()
                    : item instanceof SourceFile ? ((SourceFile)item).getName() : String.valueOf(item);
        }
    };

    /** The project of the node selected last in the tree, or the one opened last; null when none is open. */
    SourceFile currentProject;

    /** The recent files as menu items; a window passes their commands (the paths) on to {@link #handleAction}. */
    static Object[] createRecentItems() {
        List<Object> items = new ArrayList<>();
        for (String path : instance.recentFiles.getEntries()) {
            items.add(new ActionMenuItem(new File(path).getName() + "  (" + path + ")", path));
        }
        return items.toArray();
    }

    /** @return whether an open project lists the file */
    static boolean isProjectFile(File file) {
        return !SourceFile.sourcesOf(file).isEmpty();
    }

    /** @return the project the user works in, or null */
    SourceFile getCurrentSource() {
        return currentProject;
    }

    /** Opens files as {@link #openFiles(List, boolean, int)} does. */
    public void openFiles(File[] files) {
        openFiles(Arrays.asList(files), false, -1);
    }

    /**
     * Opens files: a project file as a project, any other in an editor.
     *
     * @param keepFocus whether the focus stays where it is
     * @param line      the line (from 0) the caret goes to, or -1
     */
    public void openFiles(List<File> files, boolean keepFocus, int line) {
        for (File file : files) {
            EditorTab tab;
            if (openFile(file.getPath(), Launcher.defaultOptions, keepFocus) && line >= 0
                    && (tab = EditorTab.find(file)) != null) {
                tab.editor.moveCursorTo(line, 0);
                tab.editor.updateView();
            }
        }
    }

    /**
     * Opens a project file as {@link #openProject(File, Component, boolean, boolean, boolean, boolean, boolean)}
     * does, any other file in an editor (the focus moving to it when {@code select}).
     */
    public boolean openFile(File file, Component parent, boolean select, boolean quiet, boolean expand,
            boolean remember, boolean show) {
        return SourceFile.isProjectFile(file) ? openProject(file, parent, select, quiet, expand, remember, show)
                : openFile(file.getPath(), Launcher.defaultOptions, !select);
    }

    /**
     * Opens a project and lists it in the tree.
     *
     * @param parent   the component a failure is shown over
     * @param select   whether its node is selected and it becomes the current project
     * @param quiet    whether a failure goes unreported
     * @param expand   whether its node is expanded
     * @param remember whether it goes into the recent files
     * @param show     whether the side panel with the tree is shown
     * @return false when the project file cannot be read
     */
    public boolean openProject(File file, Component parent, boolean select, boolean quiet, boolean expand,
            boolean remember, boolean show) {
        SourceFile project = SourceFile.open(file);
        if (project == null) {
            if (!quiet) {
                OptionDialog.showError(parent, "The project " + file.getPath() + " cannot be read.");
            }
            return false;
        }
        if (remember) {
            recentFiles.addEntry(project.getFile().getPath(), RECENT_LIMIT);
        }
        DefaultMutableTreeNode node = loadProject(project, true, expand);
        if (select) {
            currentProject = project;
            fileTree.setSelectionPath(new TreePath(node.getPath()));
        }
        if (show && !sidePanel.isVisible()) {
            sidePanel.setVisible(true);
            primarySplitPane.resetToPreferredSizes();
        }
        return true;
    }

    /**
     * Lists a project's files under its node in the tree, making the node if it has none.
     *
     * @param rebuild whether an existing node is filled anew
     * @param expand  whether the node is expanded
     * @return the project's node
     */
    DefaultMutableTreeNode loadProject(SourceFile project, boolean rebuild, boolean expand) {
        DefaultTreeModel model = (DefaultTreeModel)fileTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
        DefaultMutableTreeNode node = projectNode(project), changed = node;
        if (node == null) {
            node = new JTree.DynamicUtilTreeNode(project, new Object[0]);
            root.add(node);
            changed = root;
        } else if (!rebuild) {
            return node;
        }
        node.removeAllChildren();
        for (File file : project.getFiles(SourceFile.SOURCES)) {
            node.add(new JTree.DynamicUtilTreeNode(file, null));
        }
        DefaultMutableTreeNode libraries = new JTree.DynamicUtilTreeNode(new TreeUserObject(project), new Object[0]);
        for (File file : project.getLibraryFiles()) {
            libraries.add(new JTree.DynamicUtilTreeNode(file, null));
        }
        node.add(libraries);
        model.reload(changed);
        if (expand) {
            fileTree.expandPath(new TreePath(node.getPath()));
        }
        return node;
    }

    private DefaultMutableTreeNode projectNode(SourceFile project) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)fileTree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
            if (node.getUserObject() == project) {
                return node;
            }
        }
        return null;
    }

    /**
     * Closes a project and takes it out of the tree.
     *
     * @param force      whether it closes without offering to save its changes
     * @param closeFiles whether its open source files close too (a cancel keeps them and the project open)
     */
    static void closeProjectFiles(MainFrame frame, SourceFile project, boolean force, boolean closeFiles) {
        if (!force && SourceFile.isModified(project.getFile())
                && JOptionPane.showConfirmDialog(frame, "Save the changes to the project " + project.getName() + "?",
                        "Close Project", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION
                && !project.save()) {
            return;
        }
        if (closeFiles) {
            for (DocumentView doc : new ArrayList<>(frame.documentStates.keySet())) {
                if (doc.manager instanceof EditorWindow
                        && project.contains(new File(((EditorWindow)doc.manager).tab.getFilePath()))) {
                    if (!((EditorWindow)doc.manager).tab.close(false)) {
                        return;
                    }
                    frame.unregisterWindow(doc.manager, doc);
                    doc.manager.closeWindow(false);
                }
            }
        }
        project.close();
        DefaultMutableTreeNode node = frame.projectNode(project);
        if (node != null) {
            ((DefaultTreeModel)frame.fileTree.getModel()).removeNodeFromParent(node);
        }
        if (frame.currentProject == project) {
            frame.currentProject = null;
        }
    }

    /** Opens the file of a tree node; the node of a project or of its libraries opens nothing. */
    void openPath(TreePath path) {
        Object item = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
        if (item instanceof File) {
            openFiles(List.of((File)item), false, -1);
        }
    }

    /** Files dropped on a project's node (or a file of it) become its sources; on its libraries node, libraries. */
    void handleTreeDrop(List<File> files, TreePath path) {
        Object item = ((DefaultMutableTreeNode)path.getPathComponent(1)).getUserObject();
        SourceFile project = (SourceFile)item;
        boolean libraries = path.getPathCount() > 2
                && ((DefaultMutableTreeNode)path.getPathComponent(2)).getUserObject() instanceof TreeUserObject;
        for (File file : files) {
            project.add(file, !libraries, true);
        }
        loadProject(project, true, true);
        SwingUtilities.invokeLater(new SelectPathTask(this, new TreePath(projectNode(project).getPath())));
    }

    /** The user object of the tree node selected last, or null. */
    Object selection;

    /** The patterns of the links and of the markers in tool output; made when first needed. */
    Pattern linkPattern, markerPattern;

    /** Set while a batch of changes is under way: links in tool output are not followed meanwhile. */
    ProgressCallback progressCallback;

    /**
     * Opens the target of a link in tool output: a web page in the browser, a file in an editor.
     *
     * @param base   what the target is relative to: a URL or a directory, or ""
     * @param target the page or the file
     * @return a message telling why it cannot be opened, or null
     */
    static String openLinkTarget(MainFrame frame, String base, String target) {
        String link = base + target;
        try {
            if (link.contains("://")) {
                Feedback.showUrl(link);
                return null;
            }
        } catch (IOException e) {
            return "The page " + link + " cannot be shown: " + e.getMessage();
        }
        File file = base.isEmpty() ? new File(target) : new File(base, target);
        return file.isFile() && frame.openFile(file.getPath(), Launcher.defaultOptions, false) ? null
                : "The file " + file.getPath() + " cannot be opened.";
    }

    /** Opens a project that was read already. */
    void openProject(SourceFile project) {
        openProject(project.getFile(), this, true, false, true, true, true);
    }

    /** Gives the desktops all the room: the side panel and the message pane go out of sight. */
    void hideAllPanels() {
        sidePanel.setVisible(false);
        secondarySplitPane.setDividerLocation(1.0);
        applyLayout();
    }

    /** The side panel shows while it lists a project, and the message pane takes its first place again. */
    void resetLayoutPanels() {
        sidePanel.setVisible(!SourceFile.getAll().isEmpty());
        SwingUtilities.invokeLater(new DividerTask(this, 0x00F42400, secondarySplitPane.getHeight() * 4 / 5));
        applyLayout();
    }

    /** The editors take the text font anew (the zoom keys change it), and the window lays out again. */
    void refreshPanels() {
        for (DocumentView doc : documentStates.keySet()) {
            if (doc.manager instanceof EditorWindow) {
                ((EditorWindow)doc.manager).tab.editor.applyLookAndFeel();
            }
        }
        applyLayout();
    }

    void applyLayout() {
        validate();
        repaint();
    }

    /** A panel was shown or hidden: the window lays out again. What the flag tells is not known; it is not used. */
    void setLayoutChanged(boolean changed) {
        applyLayout();
    }

    /**
     * Files chosen in the file browser (a double click, Enter) open.
     *
     * @param keepFocus whether the focus stays where it is
     * @param unknown   not known; not used
     */
    void removeFile(boolean keepFocus, boolean unknown, File[] files) {
        openFiles(Arrays.asList(files), keepFocus, -1);
    }

    /** An archive chosen in the file browser opens in an archive browser. */
    void removeZipFile(File archive) {
        ZipBrowser browser = new ZipBrowser(this);
        if (browser.openArchive(archive, null, this)) {
            browser.setVisible(true);
        }
    }

    /** The file browser's menu for its selected files, at a place of a component: open them. */
    void dropFiles(File[] files, Component invoker, int x, int y) {
        JPopupMenu menu = new JPopupMenu();
        menu.add("Open").addActionListener(e -> openFiles(files));
        menu.show(invoker, x, y);
    }

    /** The number of the desktop of each desktop's panel. */
    final Map<PopupPanel, Integer> panelIndices = new HashMap<>();

    /** Files dropped on a desktop open in windows of that desktop. */
    void handleDrop(DropTargetDropEvent event, int index) {
        event.acceptDrop(DnDConstants.ACTION_COPY);
        List<File> files = FileDropTargetListener.extractFiles(event);
        event.dropComplete(files != null);
        if (files != null) {
            showDesktop(index);
            openFiles(files, false, -1);
        }
    }

    /** Lists the open projects' files anew (their settings may have changed). */
    void reload(boolean rebuild, boolean expand) {
        for (SourceFile project : SourceFile.getAll()) {
            loadProject(project, true, expand);
        }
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
        panelIndices.put(win.controller, win.controller.index);
        new DropTarget(win.view, new FileDropListener(this, win.controller));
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

    /** Tells the listener when the look and feel has changed. */
    public void addLookAndFeelListener(java.beans.PropertyChangeListener listener) {
        UIManager.addPropertyChangeListener(event -> {
            if ("lookAndFeel".equals(event.getPropertyName()))
                listener.propertyChange(event);
        });
    }

    /** Keeps the user's settings, which a settings dialog has changed, in their file. */
    public void settingsChanged() {
        File file = PrefsModel.getFile();
        try {
            if (file != null)
                PrefsModel.getInstance().save(file);
        } catch (IOException e) {
            showMessage("The settings cannot be saved in " + file + ": " + e.getMessage(), this, 0);
        }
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

    /** The finders of the links and of the markers in the message pane's lines. */
    private final TextDocument[] messageSpots = {new LinkPatternFinder(this), new MessagePatternHandler(this)};

    /** A click in the message pane: the link or marker at the place is acted on; a message it gives is added to the pane. */
    void openMessageSpot(Point point) {
        try {
            int offset = messageArea.viewToModel2D(point), line = messageArea.getLineOfOffset(offset);
            int start = messageArea.getLineStartOffset(line);
            EditorModel.openSpot(messageSpots, messageArea.getText(start, messageArea.getLineEndOffset(line) - start),
                    offset - start, message -> showMessage(message, this, 0));
        } catch (BadLocationException e) {
            // the text changed meanwhile
        }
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
        OptionDialog.showMessage(parent, !topic.isEmpty() && page.isFile()
                ? "The help page " + page.getPath() + " cannot be shown: the browser cannot be used."
                : "There is no help page for this topic.");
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
            List<JComponent> tools = instance.getTools().createToolButtons(new ActionContextProvider(tab));
            if (!tools.isEmpty()) {
                JToolBar bar = new JToolBar();
                tools.forEach(bar::add);
                getContentPane().add(bar, BorderLayout.NORTH);
            }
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
        addItem(run, "Evaluate Expression...", e -> evaluateExpression());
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
        ActionContext context = getActionContext();
        for (Tool tool : toolRegistry.getTools()) {
            try {
                ToolMenuBuilder builder = new ToolMenuBuilder(tool, contextSource);
                builder.applyConditions(context);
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

    /** What a tool acts on: the file (or none) and the project, with its source files and, of them, its test files. */
    ActionContext contextFor(File file, SourceFile project) {
        List<FileData> files = project == null ? null : new ArrayList<>();
        List<FileData> tests = project == null ? null : new ArrayList<>();
        for (File source : project == null ? List.<File>of() : project.getFiles(SourceFile.SOURCES)) {
            files.add(new FileLanguageData(source));
            if (SourceFile.isTestFile(source, project)) {
                tests.add(files.get(files.size() - 1));
            }
        }
        return new ProjectContext(file == null ? null : new FileLanguageData(file), files, tests, project, this, 4,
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
                DebugSession attached = replaceSession(DebugSession.attach("127.0.0.1",
                        Integer.parseInt(line.substring(listening.length()).trim())));
                SwingUtilities.invokeLater(() -> showDebugger().setSession(attached));
            } catch (IOException | NumberFormatException e) {
                showMessage("The debugger cannot attach: " + e.getMessage(), this, 0);
            }
        }
    }

    /** Makes the session the debugger's, ending the one before. */
    private DebugSession replaceSession(DebugSession attached) {
        if (session != null) {
            session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        }
        return session = attached;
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
     * Prints what a component shows on one page of the paper size and within the margins of the print
     * settings, scaled down to fit: after the print dialog, or into a PostScript file.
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
        PrefsModel prefs = PrefsModel.getInstance();
        double width = 72 * ((Number)prefs.getValue(23)).doubleValue(), height = 72 * ((Number)prefs.getValue(24)).doubleValue();
        double side = 72 * ((Number)prefs.getValue(25)).doubleValue(), top = 72 * ((Number)prefs.getValue(26)).doubleValue();
        java.awt.print.Paper paper = new java.awt.print.Paper();
        paper.setSize(width, height);
        paper.setImageableArea(side, top, width - 2 * side, height - 2 * top);
        java.awt.print.PageFormat format = job.defaultPage();
        format.setPaper(paper);
        job.setPrintable(page, format);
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

    /** Prints a text pane: into a PostScript file the user names, else with Java printing. */
    public void print(TextEditorPanel panel, PrintMode mode) {
        if (mode == PrintMode.PRINT_PS_FILE) printToFile(panel); else printComponent(panel, null);
    }

    // ____________________ The debugger, the Member dialog's runs ____________________

    /** The debugger's panel, in a document window; made at its first use. */
    DebuggerPanel debuggerPanel;
    private DesktopManager debuggerWindow;

    /** Shows the debugger's window. */
    DebuggerPanel showDebugger() {
        if (debuggerPanel == null) {
            debuggerPanel = new DebuggerPanel();
            debuggerWindow = newWindow("Debugger", debuggerPanel);
        }
        debuggerWindow.setWindowShown(true);
        return debuggerPanel;
    }

    /** Attaches the panel to a program that listens for a debugger at the address the user gives (host:port). */
    public void attachDebugger(DebuggerPanel panel) {
        String address = JOptionPane.showInputDialog(this, "Address (host:port):", "localhost:8000");
        if (address != null) {
            try {
                int colon = address.lastIndexOf(':');
                panel.setSession(replaceSession(DebugSession.attach(address.substring(0, Math.max(colon, 0)),
                        Integer.parseInt(address.substring(colon + 1).trim()))));
            } catch (IOException | NumberFormatException e) {
                OptionDialog.showError(this, "The debugger cannot attach: " + e.getMessage());
            }
        }
    }

    /** The path of the active editor's file, or null. */
    public String getSourceRoots() {
        return currentTab() == null ? null : currentTab().getFilePath();
    }

    /** The folder the Open dialogs start in. */
    public File getDefaultDirectory() {
        return lastDirectory != null ? lastDirectory : UserDirs.getDefaultDirectory();
    }

    /** The project of the active editor's file, or null. */
    public SourceFile getSourceFile() {
        return currentTab() == null ? null : projectOf(new File(currentTab().getFilePath()));
    }

    /** The JDK's sources. */
    public String getSourceRoot() {
        return new File(System.getProperty("java.home"), "lib/src.zip").getPath();
    }

    /** The project's source file of the class (named sourceName, in the class's package folder of its sources), or null. */
    static String findSource(SourceFile project, boolean inSources, String className, String sourceName) {
        String folder = className.substring(0, className.lastIndexOf('.') + 1).replace('.', File.separatorChar);
        File file = project == null ? null : new File(project.resolveDir(102), folder + sourceName);
        return file != null && file.isFile() ? file.getPath() : null;
    }

    /** Runs the class of the Member dialog as a program of the workbench project, with the request's arguments. */
    public void submitRun(RunRequest request) {
        SourceFile project = getWorkbenchProject();
        File dir = project == null ? new File(".") : project.resolveDir(102);
        EditorTab.applyOptions(request.parent, new CommandOptions(Arrays.asList(request.arguments), 0,
                CommandOptions.getSettings(EditorTab.currentOptions()), project, null), false);
        EditorTab.run(new File(dir, request.className).getPath(), request.className, 3, 0, EditorTab.getCharset(dir),
                project, null, null, EditorTab.getClasspath(dir), request.parent, null, null);
    }

    /** The windows {@link #newWindow} made; Exit closes them. */
    private final List<DesktopManager> ownWindows = new ArrayList<>();

    /** A window of its own (never docked) that holds the content; its close box hides it. */
    private DesktopManager newWindow(String title, Component content) {
        DesktopManager window = new DesktopManager(null, null, 0, FrameListener2.DEFAULT_ICON, 0, -1) {
            @Override
            protected void onCloseRequested() {
                setWindowShown(false);
            }
        };
        ownWindows.add(window);
        window.getContentPane().setLayout(new BorderLayout());
        window.getContentPane().add(content);
        window.setWindowTitle(title);
        window.setDefaultSize(640, 480);
        return window;
    }

    // ____________________ The file browser, the View and Settings menus ____________________

    /** The file browser, under the project tree. */
    FileChooserPanel<List<Integer>> fileBrowser;
    private DesktopManager console;
    private AppearancePanel appearance;
    private final SettingsDialog3 iconSize = new SettingsDialog3();

    /** Puts the file browser into the side panel; adds the File menu's project and file dialogs, and the View and Settings menus. */
    private void installViews() {
        FileChooserPanel.setDefaultDirectory(getDefaultDirectory().getPath());
        fileBrowser = new FileChooserPanel<>(new FileSystemView2());
        fileBrowser.addListener(new FileDropHandler2(this));
        fileBrowser.setProjectListener(new ProjectCloseCallback(this, new boolean[1]));
        JSplitPane browserSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sidePanel.getComponent(0), fileBrowser);
        browserSplit.setResizeWeight(0.5);
        sidePanel.add(browserSplit, BorderLayout.CENTER);
        JMenu items = new JMenu();
        addItem(items, "New Project...", e -> {
            NewProjectDialog dialog = new NewProjectDialog(this, getDefaultDirectory(), true);
            dialog.pack();
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        });
        addItem(items, "Find in Files...", e -> FileSearch.show(this));
        addItem(items, "Run on Files...", e -> new FileSearchChooser(this).setDialogVisible(true));
        addItem(items, "Export Archive...", e -> {
            if (currentProject == null) {
                OptionDialog.showMessage(this, "Open a project first.");
            } else {
                new SettingsDialog(this, currentProject.getRoot(), currentProject).setVisible(true);
            }
        });
        addItem(items, "Rename Project...", e -> renameProject());
        addItem(items, "Add Files to Project...", e -> addFilesToProject());
        JMenu file = getJMenuBar().getMenu(0);
        for (Component item : items.getMenuComponents()) {
            file.insert((JMenuItem)item, file.getItemCount() - 1);
        }
        JMenu view = new JMenu("View");
        addItem(view, "File Browser", e -> {
            sidePanel.setVisible(true);
            primarySplitPane.resetToPreferredSizes();
        });
        addItem(view, "Chart Lines", e -> {
            if (currentTab() == null) {
                OptionDialog.showMessage(this, "Open a source file first.");
            } else {
                EditorSelectionSync.open(currentTab());
            }
        });
        addItem(view, "Interactions", e -> {
            if (console == null) {
                ConsolePanel panel = new ConsolePanel("Interactions", this);
                ClassPathRegistry.getInstance().setConsole(panel);
                console = newWindow("Interactions", panel);
            }
            console.setWindowShown(true);
        });
        JMenu settings = new JMenu("Settings");
        addItem(settings, "Appearance...", e -> {
            if (appearance == null) {
                appearance = new AppearancePanel(PrefsModel.getInstance(), this);
            }
            appearance.setVisible(true);
        });
        addItem(settings, "Print Settings...", e -> new PrintSettingsPanel(PrefsModel.getInstance(), this).setVisible(true));
        addItem(settings, "Theme...", e -> SetupDialogs.showDialog(this, EnumSet.of(PageType.THEME), "Theme"));
        addItem(settings, "Path Settings...", e -> {
            PathSettingsDialog dialog = new PathSettingsDialog();
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        });
        addItem(settings, "Icon Size...", e -> iconSize.show(String.valueOf(AutosizedIcon.getUnitSize(this, null))));
        addItem(settings, "Download Update...", e -> {
            ServerAddress server = ServerConfig.getAddress();
            String failure = server == null ? "No update server is set (solsavo.server)."
                    : UpdateDownloader.download(server.getPath(), false, false);
            if (failure != null) {
                OptionDialog.showMessage(this, failure);
            }
        });
        getJMenuBar().add(view);
        getJMenuBar().add(settings);
    }

    /** Shows the state anew after an update. */
    public void refresh() {
        refreshState();
    }

    /** Renames the current project's file (RenameDialog) and shows the new name in the tree. */
    void renameProject() {
        if (currentProject == null) {
            OptionDialog.showMessage(this, "Open a project first.");
        } else {
            RenameDialog.showFor(this, currentProject);
            ((DefaultTreeModel)fileTree.getModel()).nodeChanged(projectNode(currentProject));
        }
    }

    /** Adds the files chosen in an AddFileChooser to the current project: as sources when its add option is chosen, else as libraries. */
    void addFilesToProject() {
        if (currentProject == null) {
            OptionDialog.showMessage(this, "Open a project first.");
            return;
        }
        AddFileChooser chooser = new AddFileChooser(this);
        chooser.setMultiSelectionEnabled(true);
        chooser.addActionListener(e -> {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                chooser.setDialogVisible(false);
                DefaultMutableTreeNode node = projectNode(currentProject);
                handleTreeDrop(Arrays.asList(chooser.getSelectedFiles()), new TreePath((chooser.isAddSelected() ? node
                        : (DefaultMutableTreeNode)node.getLastChild()).getPath()));
            }
        });
        chooser.setDialogVisible(true);
    }
}
