/*
 * Shows the entries of a zip archive in a sortable table inside a dialog, and lets the user open
 * archives with a chosen charset for entry names, drag entries out, and extract all or only the
 * selected entries into a folder. initComponents builds the table, toolbar, menus and status line,
 * and one listener routes the toolbar and File menu to showOpenDialog or showExtractDialog.
 * Opening runs openSelectedFile, then openArchive, then loadArchive, which replaces the shared
 * zipFile and currentFile state and reloads the table model. Hiding the dialog calls loadArchive
 * with nulls to release the archive. Both file choosers are built on first use and then reused,
 * and user-facing text comes from the string table through m.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import solsavo.tool.SolsaVoDialog;

public class ZipBrowser extends SolsaVoDialog {

    /**
     * Grouping number format, short date-time format and a reusable Date, set up once in the
     * static initializer and left package-visible for the classes that render table cells.
     */
    static NumberFormat numberFormat;
    static Date date;
    static DateFormat dateFormat;

    private static ExtensionFilter secondaryFilter;
    private static ExtensionFilter primaryFilter;

    JTable table;
    private ActionMenuItem closeMenuItem;
    private ToolbarButton extractButton;
    /**
     * currentFile and zipFile are set together by loadArchive and are both null when no archive is
     * loaded.
     */
    private File currentFile; // null = no file
    ZipFile zipFile; // null = no file
    /**
     * Deleted, along with its contents, by loadArchive whenever the archive is replaced or closed.
     */
    File tempFile;
    private JLabel statusLabel;
    /**
     * Time of the last non-empty status message in milliseconds, or 0 after the status is cleared.
     */
    long statusTime;
    private EncodingFileChooser extractChooser;
    private EncodingFileChooser openChooser;
    /**
     * Read by the comparator and the table model through the dialog reference they were given, and
     * changed only through setSortMode.
     */
    SortMode sortMode;
    private JComboBox<String> charsetCombo;

    public ZipBrowser(Window owner){
        super(owner);
        this.initComponents();
    }

    private void initComponents(){
        this.sortMode = SortMode.SORT_ORIGINAL;
        this.setTitle(m(44));
        // The model and comparator both receive this dialog, so they can reach zipFile and
        // sortMode without copies.
        this.table = new MappingTable(new ZipEntryTableModel(this, new ZipEntryComparator(this)));
        this.table.setShowGrid(false);
        this.table.addMouseMotionListener(new TableMotionListener(this));
        // The supplier runs at drag time and treats table row i as model entry i, so it gathers
        // exactly the rows selected when the drag starts.
        new ZipEntryDragSource(this, this.table, () -> {
            ZipEntry[] entries = ((ZipEntryTableModel)this.table.getModel()).getEntries();
            List selected = new ArrayList<>();
            for(int i = 0; i < entries.length; ++i) {
                if(this.table.isRowSelected(i)) {
                    selected.add(entries[i]);
                }
            }
            return selected;
        });
        JScrollPane scrollPane = new ZipEntryScrollPane(this, this.table);
        scrollPane.addMouseListener(new PaneMouseListener(this));
        this.getContentPane().setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel(false);
        mainPanel.setLayout(new BorderLayout());
        // An empty constraint string becomes null, which BorderLayout places in the center.
        this.getContentPane().add(mainPanel, m(7).isEmpty() ? null : m(7));
        mainPanel.add(scrollPane, m(36).isEmpty() ? null : m(36));
        ButtonBar2 buttonBar = Buttons.createPair();
        this.extractButton = new ToolbarButton(m(41), m(6), IconFactory.getIcon(IconKind.EXTRACT));
        // Shared by the toolbar buttons and the File menu. The close command must match exactly,
        // while open and extract only need a prefix match, and the first matching test wins.
        ActionListener listener = event -> {
            String command = event.getActionCommand();
            if(command.equals(m(31))) {
                this.setVisible(false);
                return;
            }
            if(command.startsWith(m(14))) {
                this.showOpenDialog();
                return;
            }
            if(command.startsWith(m(33))) {
                this.showExtractDialog();
            }
        };
        buttonBar.addButtons(new AbstractButton[]{new ToolbarButton(m(10), m(13), IconFactory.getIcon(IconKind.OPEN)), this.extractButton}, listener);
        // Stays disabled until loadArchive has a non-null zipFile, which also guarantees that
        // currentFile is set when showExtractDialog runs.
        this.extractButton.setEnabled(false);
        mainPanel.add(buttonBar, m(32).isEmpty() ? null : m(32));
        this.statusLabel = new JLabel(" ");
        this.getContentPane().add(this.statusLabel, m(45).isEmpty() ? null : m(45));
        JMenuBar menuBar = new JMenuBar();
        this.setJMenuBar(menuBar);
        this.closeMenuItem = new ActionMenuItem(m(26));
        // The null in the item array stands between m(0) and m(18), next to the close item, which
        // loadArchive enables and disables.
        menuBar.add(new ActionMenu(65535, m(16), 'F', null, false, new Object[]{m(0), this.closeMenuItem, null, m(18)}, listener));
        this.closeMenuItem.setEnabled(false);
        SortMode[] sortModes = SortMode.values();
        ButtonGroup group = new ButtonGroup();
        ActionMenu sortMenu = new ActionMenu(65535, m(48), 'S', null, false);
        menuBar.add(sortMenu);
        // One radio item per SortMode, all in one ButtonGroup so only one is checked, starting
        // with SORT_ORIGINAL. Each lambda captures its own mode.
        for(SortMode mode : sortModes){
            ScopeMenuItem item = new ScopeMenuItem(mode.toString(), this.sortMode == mode);
            sortMenu.addItem(item, event -> this.setSortMode(mode));
            group.add(item);
        }
    }

    /**
     * A null charset uses the ZipFile(File) constructor, which reads names as UTF-8. On an
     * IOException a warning is shown over the open chooser and the current archive is left
     * untouched. Otherwise loadArchive replaces it, and the title shows the file only on success.
     */
    public boolean openArchive(File f, Charset charset, Component owner) {
        try {
            ZipFile archive;
            try {
                if(charset != null){
                    archive = new ZipFile(f, charset);
                }else{
                    archive = new ZipFile(f);
                }
            } catch(IOException ex) {
                OptionDialog.showWarning(this.openChooser, FileUtils.describeFailure(ex, f, m(4)));
                return false;
            }
            boolean result = this.loadArchive(f, archive, owner, charset);
            if(!result) {
                this.setTitle(m(1));
                return false;
            }else{
                this.setTitle(m(9)+FileUtils.formatTitle(null, f, ""));
                return true;
            }
        } catch(IllegalCharsetNameException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Hiding always releases the archive first, closing it, deleting the temp file and emptying
     * the table. Showing resizes only when the dialog was not already visible, so a call on an
     * open dialog keeps the user's size but still re-centers it.
     */
    @Override
    public void setVisible(boolean visible) {
        try {
            if(!visible) {
                this.loadArchive(null, null, null, null);
                super.setVisible(visible);
            }else{
                if(!this.isVisible()) {
                    this.pack();
                    Dimension screen = this.getToolkit().getScreenSize();
                    // If either side is under half the screen, both sides are raised to at least
                    // half. On a 1920x1080 screen a packed 600x400 dialog becomes 960x540, and the
                    // first column's preferred width becomes 480.
                    if(screen.width / 2 > this.getWidth() || screen.height / 2 > this.getHeight()) {
                        int width = Math.max(this.getWidth(), screen.width / 2);
                        this.setSize(width, Math.max(this.getHeight(), screen.height / 2));
                        this.table.getColumn(this.table.getColumnName(0)).setPreferredWidth(width / 2);
                    }
                }
                this.setLocationRelativeTo(this.getOwner());
                super.setVisible(visible);
            }
        } catch(IllegalCharsetNameException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * The first item is m(42), followed by every available charset name in the sorted order of
     * Charset.availableCharsets().
     */
    private void addCharsetChooser(FormPanel panel) {
        String label = m(43);
        panel.addLabel(label, 34329);
        this.charsetCombo = new FixedSizeComboBox<>(label);
        panel.add(this.charsetCombo, 33817);
        this.charsetCombo.addItem(m(42));
        for(String charsetName : Charset.availableCharsets().keySet()) {
            this.charsetCombo.addItem(charsetName);
        }
    }

    /**
     * The chooser is configured once. Each later call only updates its directory and preselected
     * command to match the current archive and table selection.
     */
    private void showExtractDialog() {
        try {
            if(this.extractChooser == null) {
                this.extractChooser = new EncodingFileChooser(DialogType.CHOOSE, this, new String[]{m(46), m(27)}, m(30), m(3), EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS), EnumSet.noneOf(ChooserOption2.class));
                this.extractChooser.setFileSelectionMode(1);
                this.extractChooser.setDialogTitle(m(47));
                this.extractChooser.setApproveButtonText(m(33));
                this.extractChooser.setApproveButtonMnemonic('E');
                this.extractChooser.setApproveButtonToolTipText(m(39));
                this.extractChooser.initFilters();
                this.extractChooser.getDialog().setModal(true);
                this.extractChooser.addActionListener(event -> {
                    if(event.getActionCommand().equals(m(37))) {
                        File selectedFile = this.extractChooser.getSelectedFile();
                        if(selectedFile == null) {
                            return;
                        }
                        // The second chooser command decides between extracting only the selected
                        // rows and extracting every entry. A non-null result counts as success:
                        // the chooser closes and the result goes to the status line. A null result
                        // keeps the chooser open.
                        String result = this.collectEntries(selectedFile, this.extractChooser.getSelectedCommand().equals(m(23)));
                        if(result != null) {
                            this.extractChooser.setDialogVisible(false);
                            this.setStatus(result);
                            FileViews.refresh();
                        }
                    }
                });
            }
            // Starts in the archive's own folder, falling back to LineHeights.getFile() when the
            // archive path has no parent.
            File normalized = this.currentFile.getParentFile();
            EncodingFileChooser chooser = this.extractChooser;
            File directory;
            if(normalized == null) directory = LineHeights.getFile();
            else directory = normalized;
            chooser.setCurrentDirectory(directory);
            // With no rows selected the all-entries command is preselected. Otherwise the
            // selection command is preselected and its radio button turned on.
            this.extractChooser.setSelectedCommand(this.table.getSelectedRowCount() == 0?m(30):m(27));
            this.extractChooser.setRadioSelected(this.table.getSelectedRowCount() != 0);
            this.extractChooser.setDialogVisible(true);
        } catch(IllegalCharsetNameException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * When selection is false every entry is passed. When it is true, row i is taken as
     * entries[i], as in the drag source. Returns whatever ArchiveWriter.extractEntries returns,
     * which showExtractDialog reads as the status text, or null for failure.
     */
    private String collectEntries(File file, boolean selection) {
        try {
            ZipEntry[] entries = ((ZipEntryTableModel)this.table.getModel()).getEntries();
            ArrayList entryList = new ArrayList();
            for(int i = 0; i < entries.length; ++i) {
                if(!selection || this.table.isRowSelected(i)) {
                    entryList.add(entries[i]);
                }
            }
            String res = ArchiveWriter.extractEntries(this.zipFile, file, entryList, true, this, false);
            return res;
        } catch(IllegalCharsetNameException ex) {
            throw rethrow(ex);
        }
    }

    private void openSelectedFile() {
        try {
            File selectedFile = this.openChooser.getSelectedFile();
            if(selectedFile != null) {
                File f = FileNormalizer.normalize(selectedFile);
                Charset charset = null;
                String selCharset = SwingHelper.getSelectedString(this.charsetCombo);
                // Any choice other than the one matched by m(5) is looked up by name. An illegal
                // name only warns and continues with charset left null, which is the default,
                // while an unsupported name warns and stops before opening.
                if(!selCharset.equals(m(5))) {
                    try {
                        charset = Charset.forName(selCharset);
                    } catch(IllegalCharsetNameException ex) {
                        OptionDialog.showWarning(this.openChooser, m(8)+selCharset+m(28));
                    } catch(UnsupportedCharsetException ex) {
                        OptionDialog.showWarning(this.openChooser, m(24)+selCharset+m(35));
                        return;
                    }
                }
                // The open chooser is closed only after the archive loads, so on a failure the
                // user can pick again.
                if(this.openArchive(f, charset, this.openChooser)) {
                    this.openChooser.setDialogVisible(false);
                }
            }
        } catch(IllegalCharsetNameException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * The message text is stored with a leading space, and statusTime marks when a non-empty
     * message was set.
     */
    void setStatus(String message) {
        try {
            if(message.length() > 0) {
                this.statusTime = System.currentTimeMillis();
            }else{
                this.statusTime = 0L;
            }
            this.statusLabel.setText(" "+message);
        } catch(IllegalCharsetNameException ex) {
            throw rethrow(ex);
        }
    }

    private void showOpenDialog() {
        try {
            // Built once with the primary and secondary extension filters, with the primary one
            // active, plus the charset combo in its options panel. The action command m(2)
            // triggers the open.
            if(this.openChooser == null) {
                this.openChooser = new EncodingFileChooser(DialogType.OPEN, this, null, null, null, EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS), EnumSet.noneOf(ChooserOption2.class));
                this.openChooser.addChoosableFileFilter(primaryFilter);
                this.openChooser.addChoosableFileFilter(secondaryFilter);
                this.openChooser.setFileFilter(primaryFilter);
                this.addCharsetChooser(this.openChooser.getOptionsPanel());
                this.openChooser.initFilters();
                this.openChooser.setCurrentDirectory(LineHeights.getFile());
                this.openChooser.addActionListener(event -> {
                    if(event.getActionCommand().equals(m(2))) {
                        this.openSelectedFile();
                    }
                });
            }
            this.openChooser.setDialogVisible(true);
        } catch(IllegalCharsetNameException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * The field is set before reload because the model and comparator read sortMode through this
     * dialog. fireTableDataChanged then repaints the reordered rows.
     */
    private void setSortMode(SortMode newSortMode) {
        this.sortMode = newSortMode;
        ((ZipEntryTableModel)this.table.getModel()).reload();
        ((ZipEntryTableModel)this.table.getModel()).fireTableDataChanged();
    }

    /**
     * Called with all nulls to close. The old archive is closed and the temp file emptied and
     * deleted before the new state is stored. If the model fails to load, the dialog falls back to
     * the no-file state and disables close and extract.
     */
    private boolean loadArchive(File newFile, ZipFile newZip, Component parent, Charset charset) {
        try {
            if(this.zipFile != null) {
                FileUtils.closeQuietly(this.zipFile);
            }
            if(this.tempFile != null) {
                FileUtils.deleteContents(this.tempFile, m(17));
                FileUtils.deleteFile(this.tempFile, m(15));
                this.tempFile = null;
            }
            this.currentFile = newFile;
            this.zipFile = newZip;
            this.closeMenuItem.setEnabled(this.zipFile != null);
            this.extractButton.setEnabled(this.zipFile != null);
            boolean res = ((ZipEntryTableModel)this.table.getModel()).load(this.zipFile, parent, charset);
            if(!res) {
                this.currentFile = null;
                this.zipFile = null;
                this.closeMenuItem.setEnabled(false);
                this.extractButton.setEnabled(false);
            }
            return res;
        } catch(IllegalCharsetNameException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Gives a message only when the cause is a MalformedInputException, meaning entry names did
     * not decode. There are three wordings: a named charset other than UTF-8, UTF-8 itself, or no
     * charset. Every other cause returns null.
     */
    static String errorMessage(IllegalArgumentException ex, Charset charset) {
        try {
            String error = m(22);
            String res;
            if(ex.getCause() instanceof MalformedInputException) {
                if(charset != null && !charset.equals(StandardCharsets.UTF_8)) {
                    res = error+m(12)+charset.name()+m(20);
                } else if(charset != null) {
                    res = error+m(34)+charset.name()+m(29);
                } else {
                    res = error+m(40);
                }
                res = res+m(38);
                return res;
            } else {
                return null;
            }
        } catch(IllegalCharsetNameException ex1) {
            throw rethrow(ex1);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Exception t) throws T {
        throw (T)t;
    }

    /**
     * Indexes the static string table. Out-of-range ids throw ArrayIndexOutOfBoundsException, and
     * unfilled slots give the empty string from the initial fill.
     */
    private static String m(int id) {
        return strings[id];
    }

    // [[[start generated data]]]
    private static final String[] strings;
    
    // decodes the string table, then sets up the shared formats and filters
    static {
    	String[] tmp_a = new String[49];
    	// Pre-filling means any slot the loop does not assign reads as an empty string instead of
    	// null.
    	java.util.Arrays.fill(tmp_a, "");
    	int tmp_n = 0;
    	String tmp_s = "";
    	int tmp_len = tmp_s.length();
    	char tmp_c1 = 20;
    	int tmp_c = -1;
    	// Each segment's length is read from the character just before it, except the first, which
    	// has a fixed length. Decoded segments go into tmp_a in order, and the key changes from 94
    	// to 95 after the first pass.
    	next: while(tmp_len > 0) {
    		int tmp_k = 94;
    		tmp_c = tmp_c+1;
    		String tmp_s1 = tmp_s.substring(tmp_c,tmp_c+tmp_c1);
    		int tmp_i = -1;
    		for(;;) {
    			String tmp_d = ZipBrowser.decodeString(tmp_k, toKeyChars(tmp_s1));
    			switch (tmp_i) {
    				case 0:
    					tmp_a[tmp_n++] = tmp_d;
    					if((tmp_c += tmp_c1) < tmp_len) {
    						tmp_c1 = tmp_s.charAt(tmp_c);
    						break;
    					}
    					break next;
    				default:
    					tmp_a[tmp_n++] = tmp_d;
    					if((tmp_c += tmp_c1) < tmp_len) {
    						tmp_c1 = tmp_s.charAt(tmp_c);
    						continue next;
    					}
    					tmp_s = "";
    					tmp_len = tmp_s.length();
    					tmp_c1 = 20;
    					tmp_c = -1;
    					break;
    			}
    			tmp_k = 95;
    			tmp_c = tmp_c+1;
    			tmp_s1 = tmp_s.substring(tmp_c,tmp_c+tmp_c1);
    			tmp_i = 0;
    		}
    	}
    	strings = tmp_a;
    	numberFormat = NumberFormat.getNumberInstance();
    	numberFormat.setGroupingUsed(true);
    	date = new Date();
    	dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    	// The filters are built from table entries, so they need strings to be assigned first.
    	secondaryFilter = new ExtensionFilter(strings[19], strings[21]);
    	primaryFilter = new ExtensionFilter(strings[11], strings[25]);
    }
    
    /**
     * Only a one-character segment is pre-flipped with 91 before decoding. Longer segments pass
     * through unchanged.
     */
    private static char[] toKeyChars(String str) {
    	char[] a = str.toCharArray(); if(a.length==1) a[0]^=91; return a;
    }
    
    /**
     * Each character is XORed with the key combined with one of seven constants, chosen by
     * position modulo 7. Interning lets equal decoded strings share one instance.
     */
    private static String decodeString(int key, char[] a) {
    	int cnt=a.length, i=0; for(;i<cnt;) {
    	char c=a[i];int k=key;
    		switch(i++%7) {
    			case 0: k ^= 19; break;
    			case 1: k ^= 2; break;
    			case 2: k ^= 18; break;
    			case 3: k ^= 24; break;
    			case 4: k ^= 75; break;
    			case 5: k ^= 78; break;
    			default: k ^= 91;
    		}
    		a[i-1]=(char)(c^k);
    	}
    	return new String(a).intern();
    }
    
    // [[[end generated data]]]
}
