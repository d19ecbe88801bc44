package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import nativ.NativeEnv;
import nativ.NativeException;

public class FileChooserPanel<T> extends FormPanel implements WeightedPanel {
    public static final int MODE_FILES = 0;
    public static final int MODE_DIRECTORIES = 1;
    public static final int MODE_BOTH = 2;
    public static final int MODE_CUSTOM = 3;

    private static final String[] strings;
    private static File defaultDirectory;
    private static final int MAX_HISTORY = 20;
    private static File homeDirectory;
    private static Rectangle unitRect;

    static {
        String[] decoded = new String[60];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int pos = -1;
        outer: while (packedLength > 0) {
            int seed = 106;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(seed, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                seed = 31;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        homeDirectory = strings[14].isEmpty() ? null : new File(System.getProperty(strings[14]));
        unitRect = new Rectangle(0, 0, 1, 1);
    }

    FileSystemModel<T> fileModel;

    private JComboBox<String> pathBox;
    DefaultListModel<FileEntry> fileListModel;
    JList<FileEntry> fileList;
    private JScrollPane listScroll;
    private JComboBox<FileFilter> filterBox;
    private JPopupMenu bookmarksMenu;
    private JButton backButton;
    private JButton forwardButton;
    private JButton upButton;
    private List<File> rootFiles;
    private File selectedFile;
    private List<File> history = new ArrayList<File>();
    private int historyIndex;
    private FileFilter currentFilter;
    private List<FileActionListener> listeners = new ArrayList<FileActionListener>();
    private boolean updatingRoots;
    private boolean updatingPath;
    private boolean updatingMenu;
    private boolean showHidden;
    private ConfigEntry customFilter = new ConfigEntry("");
    private PathsEditor placesManager;
    private FileActionListener2 projectListener;
    private String log = "";

    private ActionListener actionHandler = new ActionListener() {
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == pathBox) {
                if (updatingMenu) {
                    return;
                }
                if (updatingRoots) {
                    return;
                }
                if (!event.getActionCommand().equals(strings[39])) return;
                if (updatingPath) {
                    return;
                }
                int idx = pathBox.getSelectedIndex();
                if (idx >= 0) {
                    changeRoot(pathBox.getSelectedIndex());
                } else {
                    String path = SwingHelper.getSelectedString(pathBox);
                    File file = new File(path);
                    changeDirectory(file, true, false, false, true);
                }
                return;
            }
            String cmd = event.getActionCommand();
            if (event.getSource() instanceof JMenuItem && (strings[13].isEmpty() || !cmd.startsWith(strings[13]))) {
                changeDirectory(new File(cmd), true, false, false, true);
            } else if (cmd.equals(strings[52])) {
                if (selectedFile == null) return;
                File parent = fileModel.getParentDirectory(selectedFile);
                if (parent != null) {
                    changeDirectory(parent, false, false, true, true);
                }
            } else if (cmd.equals(strings[55])) {
                fileModel.refresh();
                refreshCurrent();
            } else if (cmd.equals(strings[37])) {
                createNewFolder();
            } else if (cmd.equals(strings[4])) {
                goBack();
            } else if (cmd.equals(strings[44])) {
                goForward();
            } else if (cmd.equals(strings[18])) {
                placesManager.editPlaces(FileChooserPanel.this);
            } else if (cmd.equals(strings[50])) {
                if (selectedFile == null) {
                    return;
                }
                placesManager.addPlace(FileChooserPanel.this, selectedFile.getName(), selectedFile.getAbsolutePath());
            }
        }
    };
    private EntryComparator sortComparator = new EntryComparator(this);
    File pendingFile;

    public static int compareNatural(String a, String b) {
        char ca;
        char cb;
        int ai = 0;
        int bi = 0;
        while (ai < a.length() && bi < b.length()) {
            ca = a.charAt(ai);
            cb = b.charAt(bi);
            /* Names starting with a dot sort before others */
            if ((ca == '.') != (cb == '.')) return ca == '.' ? -1 : 1;
            /* Whitespace sorts before other characters */
            if (Character.isWhitespace(ca) != Character.isWhitespace(cb)) {
                return Character.isWhitespace(ca) ? -1 : 1;
            }
            if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
                /* Normal char compare (case insensitive) */
                if (Character.toLowerCase(ca) != Character.toLowerCase(cb)) {
                    return Character.toLowerCase(ca) < Character.toLowerCase(cb) ? -1 : 1;
                }
                ai++;
                bi++;
            } else {
                /* A digit sorts before a non-digit */
                if (Character.isDigit(ca) != Character.isDigit(cb)) return Character.isDigit(ca) ? -1 : 1;
                int endA = ai + 1;
                while (endA < a.length() && Character.isDigit(a.charAt(endA))) endA++;
                int endB = bi + 1;
                while (endB < b.length() && Character.isDigit(b.charAt(endB))) endB++;
                /* Skip leading zeros */
                while (ai < endA && Character.digit(a.charAt(ai), 10) == 0) ai++;
                while (bi < endB && Character.digit(b.charAt(bi), 10) == 0) bi++;
                /* Shorter numbers sort first */
                if (endA - ai != endB - bi) {
                    return endA - ai < endB - bi ? -1 : 1;
                }
                /* Digit-at-a-time compare */
                while (ai < endA) {
                    ca = a.charAt(ai);
                    cb = b.charAt(bi);
                    ai++;
                    bi++;
                    if (ca != cb && Character.digit(ca, 10) != Character.digit(cb, 10)) {
                        return Character.digit(ca, 10) < Character.digit(cb, 10) ? -1 : 1;
                    }
                }
            }
        }
        /* Shorter remainder sorts first; equal remainders fall back to plain comparison */
        int restA = a.length() - ai;
        int restB = b.length() - bi;
        if (restA == restB) return a.compareTo(b);
        return restA < restB ? -1 : 1;
    }

    public static void setDefaultDirectory(String path) {
        defaultDirectory = new File(path);
    }

    private static boolean isSameFileSafe(File o1, File o2) {
        if ((o1 == null) != (o2 == null)) return false;
        if (o1 == null) return true;
        if (!FileUtils.isSameFile(o1, o2)) return false;
        return o1.getClass().equals(o2.getClass());
    }

    private static boolean equalFiles(File o1, File o2) {
        if ((o1 == null) != (o2 == null)) return false;
        if (o1 == null) return true;
        if (!o1.equals(o2)) return false;
        return o1.getClass().equals(o2.getClass());
    }

    public FileChooserPanel(FileSystemModel<T> model) {
        super(0.5);
        fileModel = model;
        placesManager = new PathsEditor(fileModel.getRoot(), strings[5], strings[59], strings[32], SelectionKind.DIRECTORY);
        filterBox = new FixedSizeComboBox<FileFilter>(strings[26]);
        filterBox.setMaximumRowCount(10);
        add(filterBox, 1162);
        filterBox.setEditable(true);
        for (FileFilter filter : fileModel.getFileFilters()) {
            filterBox.addItem(filter);
        }
        filterBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        filterBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() != ItemEvent.SELECTED) return;
                JComboBox<?> box = (JComboBox<?>) event.getSource();
                Object selection = SwingHelper.getSelectedItemOrFail(box);
                if (currentFilter != null && currentFilter.toString().equals(selection.toString())) {
                    return;
                }
                if (selection instanceof FileFilter) {
                    FileFilter selectedFilter = (FileFilter) selection;
                    currentFilter = selectedFilter;
                } else {
                    String text = (String) selection;
                    int itemsCount = filterBox.getItemCount();
                    boolean found = false;
                    for (int i = 0; i < itemsCount; i++) {
                        FileFilter currentItem = filterBox.getItemAt(i);
                        if (currentItem.toString().equals(text)) {
                            currentFilter = currentItem;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        customFilter.setPattern(text);
                        currentFilter = customFilter;
                    }
                }
                refreshCurrent();
            }
        });
        JComboBox<String> sortBox = new FixedSizeComboBox<String>(strings[23]);
        sortBox.addItem(strings[41]);
        sortBox.addItem(strings[42]);
        sortBox.addItem(strings[16]);
        sortBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        add(sortBox, 34187);
        sortBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() != ItemEvent.SELECTED) return;
                JComboBox<?> box = (JComboBox<?>) event.getSource();
                sortComparator.setMode(box.getSelectedIndex());
                refreshCurrent();
            }
        });
        ButtonBar2 toolBar = Buttons.createPair();
        toolBar.setFloatable(false);
        backButton = new ToolbarButton(strings[12], strings[12], IconFactory.getIcon(IconKind.BACK));
        forwardButton = new ToolbarButton(strings[56], strings[56], IconFactory.getIcon(IconKind.FORWARD));
        upButton = new ToolbarButton(strings[2], strings[53], IconFactory.getIcon(IconKind.UP_FOLDER));
        JButton bookmarks = new ToolbarButton(strings[29], strings[38], IconFactory.getIcon(IconKind.BOOKMARKS_MENU));
        AbstractButton[] buttons = new AbstractButton[] {backButton, forwardButton, upButton,
                new ToolbarButton(strings[19], strings[19], IconFactory.getIcon(IconKind.REFRESH)),
                new ToolbarButton(strings[0], strings[47], IconFactory.getIcon(IconKind.NEW_FOLDER)),
                bookmarks};
        toolBar.addButtons(buttons, actionHandler);
        bookmarksMenu = new ActionMenu2<>(strings[11], actionHandler);
        bookmarks.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Component buttonObj = (Component) e.getSource();
                Dimension menuSize = buttonObj.getSize();
                bookmarksMenu.show(buttonObj, 0, menuSize.height);
            }
        });
        add(toolBar, 1419);
        pathBox = new FixedSizeComboBox<String>(strings[31]);
        pathBox.setEditable(true);
        add(pathBox, 34187);
        fileListModel = new DefaultListModel<FileEntry>();
        fileList = new TruncatingTipList<FileEntry>(fileListModel, strings[48]);
        fileList.addKeyListener(new DeleteKeyListener(this));
        fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fileList.setCellRenderer(new FileCellRenderer(FileChooserPanel.this));
        ItemsProvider<File> list = new ItemsProvider<File>() {
            public List<File> getItems() {
                List<File> files = new ArrayList<File>();
                for (FileEntry entry : fileList.getSelectedValuesList()) {
                    files.add(FileEntry.getFile(entry));
                }
                return files;
            }
        };
        new FileDragSource(fileList, list);
        pathBox.addActionListener(actionHandler);
        updateRoots();
        boolean failed = false;
        if (defaultDirectory != null) {
            failed = !changeDirectory(defaultDirectory, false, false, false, true);
            log += strings[28] 
                    + defaultDirectory + strings[43] + failed + "\n";
        }
        if ((defaultDirectory == null || failed) && getHomePath() != null) {
            changeDirectory(new File(getHomePath()), true, false, false, true);
        }
        log += strings[54];
        FileMouseListener mouseListener = new FileMouseListener(this);
        fileList.addMouseListener(mouseListener);
        EnterKeyListener2 keyListener = new EnterKeyListener2(FileChooserPanel.this);
        fileList.addKeyListener(keyListener);
        listScroll = new JScrollPane(fileList);
        add(listScroll, 1511);
        listScroll.setPreferredSize(new Dimension(0, 0));
        listScroll.setMinimumSize(new Dimension(0, 0));
        updateNavButtons();
        setBookmarkItems(placesManager.getBookmarks());
        placesManager.addChangeListener(items -> setBookmarkItems(items));
    }

    public void addListener(FileActionListener listener) {
        listeners.add(listener);
    }

    private void fireSelectionChanged(List<FileEntry> selection) {
        File[] msg = new File[selection.size()];
        for (int i = 0; i < selection.size(); i++) {
            msg[i] = FileEntry.getFile(selection.get(i));
        }
        for (FileActionListener listener : listeners) {
            listener.handleFiles(msg);
        }
    }

    public void goBack() {
        if (historyIndex <= 1) {
            return;
        }
        --historyIndex;
        changeDirectory(history.get(historyIndex - 1), true, false, false, false);
    }

    public void setSelectedFile(File selectedFile) {
        changeDirectory(selectedFile, false, false, true, true);
    }

    public void goForward() {
        if (historyIndex >= history.size()) {
            return;
        }
        ++historyIndex;
        changeDirectory(history.get(historyIndex - 1), true, false, false, false);
    }

    public String getDirectoryText() {
        return placesManager.getLocation();
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    public FileFilter getFileFilter() {
        return currentFilter;
    }

    public List<FileFilter> getChoosableFileFilters() {
        return fileModel.getFileFilters();
    }

    @Override
    public double getWeight() {
        return 0.5;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension result = super.getMinimumSize();
        result.width = 0;
        return result;
    }

    @Override
    public Dimension getFullPreferredSize() {
        Dimension rc = getPreferredSize();
        int index = fileListModel.getSize();
        if (index > 0) {
            Point loc = fileList.indexToLocation(index - 1);
            rc.height += loc.y;
            Rectangle bounds = fileList.getCellBounds(index - 1, index - 1);
            rc.height += bounds.getHeight();
        }
        Insets insets = listScroll.getInsets();
        rc.height += insets.top + insets.bottom + 2;
        return rc;
    }

    public String getDisplayPath() {
        if (selectedFile == null) {
            return null;
        }
        if (!FileKinds.kindOf(selectedFile).equals(strings[7])) {
            boolean floppy = fileModel.isFloppyDrive(selectedFile);
            File file = selectedFile;
            String absolutePath = file.getAbsolutePath();
            String displayPath = fileModel.toDisplayPath(absolutePath);
            if (!absolutePath.equals(displayPath)) {
                return displayPath;
            }
            List<String> names = new ArrayList<String>();
            int depth = 0;
            Set<File> topDirectories = new HashSet<File>(fileModel.getTopDirectories());
            while (file != null) {
                names.add(fileModel.getDisplayName(file));
                if (topDirectories.contains(file)) break;
                depth++;
                /* Give up on very deep paths and show the plain path */
                if (floppy && depth > 20) return selectedFile.getPath();
                if (!floppy && depth > 30) return selectedFile.getPath();
                file = fileModel.getParentDirectory(file);
            }
            Collections.reverse(names);
            return strings[35] + StringLists.join(names);
        }
        return fileModel.toDisplayPath(selectedFile.getPath());
    }

    @Override
    public double getMaxWeight() {
        return 1.0;
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    public boolean isShowHidden() {
        return showHidden;
    }

    public void refresh() {
        fileModel.refresh();
        refreshCurrent();
    }

    public void onFileRenamed(File file, File newFile) {
        if (selectedFile == null) {
            throw new InternalError(strings[1] + log + strings[45] 
                    + ((rootFiles == null) ? strings[27] : rootFiles.size()));
        }
        File normSource = FileUtils.normalize(file);
        if (selectedFile.equals(file) || FileUtils.normalize(selectedFile).equals(normSource)) {
            int index = indexOfFile(newFile);
            if (index < 0) {
                refresh();
                return;
            }
            refreshEntry(index);
        }
    }

    public void onFileDeleted(File file) {
        if (selectedFile == null) {
            throw new InternalError(strings[1] + log);
        }
        File normSource = FileUtils.normalize(file);
        if (FileUtils.isSameFile(selectedFile, file) || FileUtils.isSameFile(FileUtils.normalize(selectedFile), normSource)) {
            refresh();
        }
    }

    public void onFileCreated(File file) {
        if (selectedFile == null) {
            throw new InternalError(strings[1] + log + strings[45] 
                    + ((rootFiles == null) ? strings[27] : rootFiles.size()));
        }
        File normSource = FileUtils.normalize(file);
        if (selectedFile.equals(file) || FileUtils.normalize(selectedFile).equals(normSource)) {
            refresh();
        }
    }

    public void onFileUpdated(File file, File newFile) {
        if (selectedFile == null) {
            throw new InternalError(strings[25] 
                    + log + strings[58] + ((rootFiles == null) ? strings[3] : rootFiles.size()));
        }
        File normSource = FileUtils.normalize(file);
        if (selectedFile.equals(file) || FileUtils.normalize(selectedFile).equals(normSource)) {
            int index = indexOfFile(newFile);
            if (index >= 0) {
                refreshEntry(index);
                fileList.repaint(fileList.getCellBounds(index, index));
            }
        }
    }

    public void onFileRemoved(File file, File newFile) {
        if (selectedFile == null) {
            throw new InternalError(strings[1] + log + strings[45] + ((rootFiles == null) ? strings[27] : rootFiles.size()));
        }
        File normSource = FileUtils.normalize(file);
        if (selectedFile.equals(file) || FileUtils.normalize(selectedFile).equals(normSource)) {
            int index = indexOfFile(newFile);
            if (index >= 0) {
                refresh();
            }
        }
    }

    public void removeListener(FileActionListener listener) {
        listeners.remove(listener);
    }

    public void ensureFileVisible(File file) {
        int index = indexOfFile(file);
        if (index < 0) return;
        fileList.ensureIndexIsVisible(index);
    }

    public void setHighlightedFile(File file) {
        if (!isShowing()) {
            pendingFile = file;
            return;
        }
        if (pendingFile == null && file == null) return;
        if (pendingFile != null && pendingFile.equals(file)) return;
        if (pendingFile != null) {
            int index = indexOfFile(pendingFile);
            if (index >= 0) {
                refreshEntry(index);
                fileList.repaint(fileList.getCellBounds(index, index));
            }
        }
        pendingFile = file;
        if (pendingFile != null) {
            int index = indexOfFile(pendingFile);
            if (index >= 0) {
                refreshEntry(index);
                fileList.repaint(fileList.getCellBounds(index, index));
            }
        }
    }

    public void setPlacesLocation(String path) {
        placesManager.setLocation(path);
    }

    public void setPlaces(String[] placeNames) {
        String[] items = new String[placeNames.length * 2];
        Set<String> used = new HashSet<String>(placeNames.length);
        for (int i = 0; i < placeNames.length; i++) {
            String placeName = new File(placeNames[i]).getName();
            String name = placeName;
            int index = 2;
            while (used.contains(name)) {
                name = placeName + "" + (index++) + "";
            }
            items[i * 2] = name;
            items[i * 2 + 1] = placeNames[i];
            used.add(name);
        }
        placesManager.setItems(StringLists.toList(items));
    }

    public void setCurrentDirectory(File file) {
        if (equalFiles(file, selectedFile)) {
            refresh();
        } else {
            changeDirectory(file, true, false, false, true);
        }
    }

    public void setFileFilter(FileFilter value) {
        filterBox.setSelectedItem(value);
    }

    public void updateRoots() {
        List<File> roots = fileModel.getRoots();
        if (roots.equals(rootFiles)) return;
        rootFiles = roots;
        updatingRoots = true;
        if (pathBox.getItemCount() > 0) pathBox.removeAllItems();
        for (File root : rootFiles) {
            if (root.equals(homeDirectory)) {
                pathBox.addItem(strings[30] + root.getAbsolutePath() + "");
            } else {
                pathBox.addItem(fileModel.getDisplayName(root));
            }
        }
        updatingRoots = false;
    }

    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
        refreshCurrent();
    }

    public void navigateToPath(String path) {
        File file = null;
        String path2 = path;
        if (!strings[10].isEmpty() && path2.startsWith(strings[10])) {
            String[] parts = StringLists.split(path2, 4, path2.length());
            for (File root : fileModel.getTopDirectories()) {
                String text = fileModel.getDisplayName(root);
                if (text.equals(parts[0])) {
                    file = root;
                    break;
                }
            }
            if (file == null) return;
            File currentValid = file;
            loop: for (int i = 1; i < parts.length; i++) {
                List<File> children = new ArrayList<File>();
                boolean noChildren = !fileModel.collectChildren(file, children);
                if (noChildren) break loop;
                File match = null;
                for (File child : children) {
                    String text = fileModel.getDisplayName(child);
                    if (text.equals(parts[i])) {
                        match = child;
                        break;
                    }
                }
                if (match == null) {
                    file = new File(file, parts[i]);
                } else {
                    file = match;
                    currentValid = file;
                }
            }
            setCurrentDirectory(currentValid);
        } else {
            if (path2.equals(strings[24])) {
                path2 = getHomePath();
            } else {
                path2 = fileModel.toLocalName(path2);
                if (path2 == null) path2 = getHomePath();
            }
            file = new File(path2);
            int i = 0;
            while (!file.exists() && i++ < 100) {
                File parent = file.getParentFile();
                if (parent == null) break;
                file = parent;
            }
            setCurrentDirectory(file);
        }
    }

    private void updateDirectoryTree(File value) {
        File parent = fileModel.getParentDirectory(value);
        if (parent == null) parent = value.getParentFile();
        Set<File> attempted = new HashSet<File>();
        while (parent != null && !attempted.contains(parent)) {
            if (changeDirectory(parent, false, true, false, true)) {
                return;
            }
            attempted.add(parent);
            parent = fileModel.getParentDirectory(parent);
        }
        updateRoots();
        attempted.clear();
        parent = fileModel.getParentDirectory(value);
        while (parent != null && !attempted.contains(parent)) {
            if (changeDirectory(parent, false, true, false, true)) {
                return;
            }
            attempted.add(parent);
            parent = fileModel.getParentDirectory(parent);
        }
        if (selectedFile != null && changeDirectory(selectedFile, false, true, false, true)) {
            return;
        }
        if (!strings[6].isEmpty() && changeDirectory(new File(System.getProperty(strings[6])), false, true, false, true)) {
            return;
        }
        for (File root : rootFiles) {
            if (changeDirectory(root, false, true, false, true)) {
                return;
            }
        }
        fileListModel.removeAllElements();
        upButton.setEnabled(false);
    }

    private void changeRoot(int idx) {
        if (selectedFile == null) return;
        int index = idx;
        if (index == -1) index = 0;
        File root = rootFiles.get(index);
        if (equalFiles(root, selectedFile)) return;
        changeDirectory(root, true, false, false, true);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (bookmarksMenu != null) {
            SwingUtilities.updateComponentTreeUI(bookmarksMenu);
        }
    }

    private void fireContextMenu(List<FileEntry> selection, Component invoker, int x, int y) {
        File[] msg = new File[selection.size()];
        for (int i = 0; i < selection.size(); i++) {
            msg[i] = FileEntry.getFile(selection.get(i));
        }
        for (FileActionListener listener : listeners) {
            listener.dropFiles(msg, invoker, x, y);
        }
    }

    void notifyFileSelected(File file, boolean forceMove) {
        File realFile = file;
        if (forceMove && Platform.isWindows()) {
            if (StringUtils.endsWithIgnoreCase(realFile.getName(), strings[20])) {
                String path = FileNormalizer.resolve(realFile.getAbsolutePath());
                if (path != null) {
                    realFile = new File(path);
                    if (realFile.isDirectory()) {
                        changeDirectory(realFile, false, false, true, true);
                        return;
                    }
                }
            }
        }
        for (FileActionListener listener : listeners) {
            listener.removeFile(realFile);
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                fileList.clearSelection();
            }
        });
    }

    private File[] findRootPath(File value) {
        Set<File> attempted = new HashSet<File>();
        File[] result = new File[2];
        File current = value;
        while (current != null && !fileModel.isFileSystemRoot(current)) {
            if (attempted.contains(current)) break;
            attempted.add(current);
            current = fileModel.getParentDirectory(current);
        }
        if (current != null && fileModel.isFileSystemRoot(current)) {
            result[0] = current;
        }
        current = value;
        attempted.clear();
        while (!attempted.contains(current)) {
            File parent = current.getParentFile();
            if (parent == null) break;
            attempted.add(parent);
            current = parent;
        }
        if (current.equals(result[0])) return result;
        if (current.getParentFile() != null) return result;
        result[1] = current;
        return result;
    }

    private int indexOfFile(File file) {
        file = FileUtils.normalize(file);
        for (int index = 0; index < fileListModel.getSize(); index++) {
            if (FileUtils.normalize(FileEntry.getFile(fileListModel.get(index))).equals(file)) return index;
        }
        return -1;
    }

    private String getHomePath() {
        if (Platform.isJava5Plus()) {
            try {
                return NativeEnv.getProperty(strings[9]);
            } catch (NativeException e) {
                // fall back to the system property below
            }
        }
        String home = strings[6].isEmpty() ? null : System.getProperty(strings[6]);
        log += strings[49] + home + "\n";
        return home;
    }

    final List<FileEntry> getSelectedEntries() {
        return fileList.getSelectedValuesList();
    }

    /** Deletes the files of the entries, after the user confirms, and lists the folder again. */
    void deleteEntries(List<FileEntry> entries) {
        File[] files = new File[entries.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = FileEntry.getFile(entries.get(i));
        }
        FileActions.openFiles(files, this, SwingUtilities.getWindowAncestor(this), projectListener);
        refresh();
    }

    /** Sets who closes or updates the projects of deleted files (see {@link FileActions#openFiles}). */
    public void setProjectListener(FileActionListener2 listener) {
        projectListener = listener;
    }

    private void createNewFolder() {
        DialogResult result = OptionDialog.askWithValidator(this, strings[40], strings[46], null, EnumSet.noneOf(DialogOption2.class), new InputValidator() {
            public String validate(String text) {
                if (text.length() == 0) return strings[33];
                Path parent;
                try {
                    parent = selectedFile.toPath();
                } catch (InvalidPathException e) {
                    return strings[34] + ErrorMessages.messageOf(e) + strings[21];
                }
                try {
                    parent.resolve(text);
                    return null;
                } catch (InvalidPathException e) {
                    return strings[15] + ErrorMessages.messageOf(e) + "";
                }
            }
        });
        if (result == null) return;
        String newName = result.getInput();
        if (newName == null || newName.length() == 0) return;
        File newFolder = new File(selectedFile, newName);
        if (newFolder.isDirectory()) {
            OptionDialog.showInfoDialog(
                    this, strings[36] + newName + strings[51]);
            return;
        }
        if (!newFolder.mkdirs()) {
            OptionDialog.showWarning(
                    this, strings[8] + newName + strings[57]);
            return;
        }
        refresh();
    }

    void showContextMenu(int x, int y) {
        if (listeners.size() == 0) return;
        int idx = fileList.locationToIndex(new Point(x, y));
        if (idx < 0) return;
        List<FileEntry> list;
        if (!fileList.isSelectedIndex(idx)) {
            list = new ArrayList<FileEntry>();
            list.add(fileListModel.getElementAt(idx));
            SwingUtilities.invokeLater(new SelectIndexTask(FileChooserPanel.this, idx));
        } else {
            list = getSelectedEntries();
        }
        if (list.size() == 0) return;
        fireContextMenu(list, fileList, x, y);
    }

    private void refreshCurrent() {
        updateRoots();
        if (selectedFile == null) return;
        changeDirectory(selectedFile, true, false, false, false);
    }

    private void setBookmarkItems(PathEntry[] items) {
        updatingMenu = true;
        int count = bookmarksMenu.getComponentCount();
        for (int i = 0; i < count - ActionMenu.splitItems(strings[11]).length; i++) {
            ((JMenuItem) bookmarksMenu.getComponent(0)).removeActionListener(actionHandler);
            bookmarksMenu.remove(0);
        }
        for (int i = 0; i < items.length; i++) {
            JMenuItem menuItem = new ActionMenuItem(items[i].getName(), PathEntry.getPath(items[i]));
            menuItem.addActionListener(actionHandler);
            bookmarksMenu.insert(menuItem, i);
        }
        updatingMenu = false;
    }

    boolean changeDirectory(
            File rawFile, boolean retry, boolean forceTree, boolean selectPath, boolean updateHistory) {
        File file = rawFile;
        if (file == null) {
            throw new RuntimeException(strings[22]);
        }
        if (Platform.isWindows()) {
            if (StringUtils.endsWithIgnoreCase(file.getName(), strings[17])) {
                String path = FileNormalizer.resolve(file.getAbsolutePath());
                if (path != null) {
                    file = new File(path);
                    if (!file.isDirectory()) {
                        file = rawFile;
                    }
                }
            }
            file = FileUtils.normalize(file);
        }

        List<FileEntry> oldSelection = null;
        if (FileUtils.isSameFile(file, selectedFile)) {
            oldSelection = fileList.getSelectedValuesList();
        }
        fileList.clearSelection();
        WaitCursor.pushWaitCursor();
        List<File> files = new ArrayList<File>();
        boolean success = file.exists();
        boolean restricted = false;
        if (success) {
            restricted = !fileModel.collectChildren(file, files);
        } else if (fileModel.isDrive(file)) {
            success = true;
            files = Collections.emptyList();
        }
        if (success && !restricted) {
            List<FileEntry> newFiles = new ArrayList<FileEntry>(files.size());
            for (File f : files) {
                if (!showHidden && f.isHidden()) continue;
                if (currentFilter == null || currentFilter.accept(f)) newFiles.add(new FileEntry(FileChooserPanel.this, f));
            }
            int dirIndex = 0;
            for (int i = 0; i < newFiles.size(); i++) {
                File f = FileEntry.getFile(newFiles.get(i));
                boolean isDirectory = fileModel.isFileSystemRoot(f) || f.isDirectory();
                if (isDirectory) {
                    Collections.swap(newFiles, dirIndex++, i);
                }
            }
            for (FileEntry entry : newFiles) {
                entry.loadAttributes(EntryComparator.getMode(sortComparator));
            }
            newFiles.sort(sortComparator);
            for (FileEntry entry : newFiles) {
                entry.clearCache();
            }

            boolean isSameDirectory = isSameFileSafe(file, selectedFile);
            int vPos = -1, hPos = -1;
            int oldSize = fileListModel.getSize();
            if (listScroll != null && newFiles.size() < oldSize) {
                JScrollBar vBar = listScroll.getVerticalScrollBar();
                if (vBar != null) {
                    vPos = vBar.getValue();
                    vBar.setValue(0);
                }
                JScrollBar hBar = listScroll.getHorizontalScrollBar();
                if (hBar != null) {
                    hPos = hBar.getValue();
                    hBar.setValue(0);
                }
            }
            if (newFiles.size() > oldSize) {
                fileListModel.setSize(newFiles.size());
            }
            for (int i = 0; i < newFiles.size(); i++) {
                fileListModel.set(i, newFiles.get(i));
            }
            if (newFiles.size() < oldSize) {
                fileListModel.setSize(newFiles.size());
            }
            if (oldSelection != null && oldSelection.size() > 0) {
                Map<FileEntry, Integer> oldSelectionMap = new HashMap<FileEntry, Integer>();
                for (int i = 0; i < newFiles.size(); i++) {
                    oldSelectionMap.put(newFiles.get(i), i);
                }
                int selectedFound = 0;
                for (FileEntry entry : oldSelection) {
                    if (oldSelectionMap.containsKey(entry)) {
                        selectedFound++;
                    }
                }
                int[] newSelection = new int[selectedFound];
                int currentSelectedIndex = 0;
                for (FileEntry entry : oldSelection) {
                    if (oldSelectionMap.containsKey(entry)) {
                        newSelection[currentSelectedIndex++] = oldSelectionMap.get(entry);
                    }
                }
                fileList.setSelectedIndices(newSelection);
            }
            upButton.setEnabled(fileModel.getParentDirectory(file) != null);
            if (isSameDirectory) {
                if (listScroll != null) {
                    JScrollBar vBar = listScroll.getVerticalScrollBar();
                    if (vBar != null && vPos >= 0) {
                        int maxBarPos =
                                vBar.getMaximum()
                                - vBar.getVisibleAmount();
                        if (vPos > maxBarPos) vPos = maxBarPos;
                        vBar.setValue(vPos);
                    }
                    JScrollBar hBar = listScroll.getHorizontalScrollBar();
                    if (hBar != null && hPos >= 0) {
                        int maxBarPos =
                                hBar.getMaximum()
                                - hBar.getVisibleAmount();
                        if (hPos > maxBarPos) hPos = maxBarPos;
                        hBar.setValue(hPos);
                    }
                }
            } else {
                fileList.scrollRectToVisible(unitRect);
            }

            boolean forceSelections = !equalFiles(file, selectedFile);
            selectedFile = file;
            File[] rootPath = findRootPath(selectedFile);
            if (rootPath[0] != null && rootFiles.indexOf(rootPath[0]) < 0
                    || rootPath[1] != null && rootFiles.indexOf(rootPath[1]) < 0) {
                updateRoots();
            }

            String fileName;
            if (!fileModel.isFloppyDrive(selectedFile)) {
                fileName = fileModel.getDisplayName(selectedFile);
            } else {
                fileName = selectedFile.getAbsolutePath();
            }
            String shownName = fileName;
            File selNorm = FileUtils.normalize(selectedFile);
            if (fileModel.isNamedRoot(selNorm)) {
                shownName = fileModel.getDisplayName(selNorm);
            }
            updatingPath = true;
            pathBox.setSelectedItem(shownName);
            pathBox.setToolTipText(fileName);
            updatingPath = false;
            if (forceSelections && updateHistory) {
                if (historyIndex <= 0 || !equalFiles(history.get(historyIndex - 1), selectedFile)) {
                    if (historyIndex < history.size()) {
                        history.set(historyIndex, selectedFile);
                        if (history.size() > historyIndex + 1) {
                            history.subList(historyIndex + 1, history.size()).clear();
                        }
                    } else {
                        history.add(selectedFile);
                        if (historyIndex >= MAX_HISTORY) {
                            history.remove(0);
                            --historyIndex;
                        }
                    }
                    ++historyIndex;
                }
            }
            updateNavButtons();
            if (forceSelections) {
                for (FileActionListener listener : listeners) {
                    listener.handleFile(selectedFile);
                }
            }
            WaitCursor.popWaitCursor();
            return true;
        }
        if (retry) {
            updateDirectoryTree(file);
        } else if (!forceTree && selectPath && selectedFile != null) {
            refreshCurrent();
        }
        WaitCursor.popWaitCursor();
        return false;
    }

    private void updateNavButtons() {
        backButton.setEnabled(historyIndex > 1);
        forwardButton.setEnabled(historyIndex < history.size());
    }

    private void refreshEntry(int index) {
        FileEntry entry = fileListModel.get(index);
        FileEntry.setFile(entry, FileUtils.normalize(FileEntry.getFile(entry)));
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 77;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
