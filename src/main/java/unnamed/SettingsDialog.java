/*
 * Builds the settings dialog that packs the project's files into a JAR or ZIP archive and writes
 * it. The first card chooses the archive type, the flag checkboxes and the output path. It also
 * shows two lists: the files the flags include and the files added by hand. The second card edits
 * key/value properties in a table, kept in step with the name combo box. Both cards read and write
 * one shared BuildSettings object. The updatingMode, updatingCombo and updatingTable guards stop
 * listeners from reacting to changes the code itself makes. A build saves the source, then runs a
 * chain of checks and confirmations, then prepareEntries pairs each input file with an entry name
 * before the archive is written.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import solsavo.tool.SolsaVoDialog;

public class SettingsDialog extends SolsaVoDialog {

  /**
   * Builds both cards in order and then calls pack. All widgets must exist before the switchType
   * call near the end, because switchType writes to the run button, the path label, both path
   * fields and the lists.
   */
  public SettingsDialog(Window parent, File path, SourceFile source) {
    super(parent);
    // Each holder pairs one flag bit with its checkbox label. The order here sets the order of the
    // checkboxes, and the first holder is the fallback in the checkbox listener.
    flagOptions = new CheckBoxHolder[]{new CheckBoxHolder(FLAG_1, strings[88]), new CheckBoxHolder(FLAG_2, strings[12]), new CheckBoxHolder(FLAG_4, strings[83]), new CheckBoxHolder(FLAG_8, strings[16]), new CheckBoxHolder(FLAG_16, strings[48]), new CheckBoxHolder(FLAG_32, strings[93]), new CheckBoxHolder(FLAG_64, strings[108]), new CheckBoxHolder(FLAG_128, strings[102])};
    this.entryListModel = new EntryListModel(this, null);
    
    this.sourceFile = source;
    // The normalized archive file is the base that the path fields and each RelativeFile entry are
    // resolved against.
    this.archiveFile = FileUtils.normalize(path);
    this.settings = new BuildSettings(this, null);
    
    // The content pane holds two cards, added under strings[99] and strings[7]. The cards object
    // moves between them with first, next and previous.
    this.cards = new CardLayout();
    this.getContentPane().setLayout(this.cards);
    
    FormPanel panel = new FormPanel();
    
    panel.addLabel(strings[19], 1563);
    
    JRadioButton jarButton = new JRadioButton(strings[84], false);
    jarButton.setActionCommand(strings[26]);
    jarButton.setName(strings[107]);
    panel.add(jarButton, 33793);
    JRadioButton zipButton = new JRadioButton(strings[71], true);
    zipButton.setActionCommand(strings[55]);
    zipButton.setName(strings[66]);
    panel.add(zipButton, 32769);
    
    this.modeGroup = new ButtonGroup();
    this.modeGroup.add(jarButton);
    this.modeGroup.add(zipButton);
    
    // Saves the path typed for the current type through validateOutput before switching, so each
    // type keeps its own output path.
    ActionListener switchListener = pressed -> {
      // Skips events raised while switchType is selecting the radio button itself.
      if (this.updatingMode) {
        return;
      }
      String action = pressed.getActionCommand();
      this.validateOutput();
      if (action.equals(strings[26])) {
        this.switchType(ArchiveType.JAR);
      } else if (action.equals(strings[55])) {
        this.switchType(ArchiveType.ZIP);
      }
    };
    jarButton.addActionListener(switchListener);
    zipButton.addActionListener(switchListener);
    
    panel.addLabel(strings[52], 1563);
    
    // Finds the holder whose label matches the clicked checkbox's text and flips that holder's bit
    // in the settings flags. It then rebuilds the file list. If no label matches, the first
    // holder's bit is flipped.
    ActionListener flagButtonListener = event -> {
      JCheckBox target = (JCheckBox) event.getSource();
      String label = target.getText();
      CheckBoxHolder holder = this.flagOptions[0];
      for (CheckBoxHolder option : this.flagOptions) {
        String optLabel = CheckBoxHolder.getLabel(option);
        if (optLabel.equals(label)) {
          holder = option;
          break;
        }
      }
      int flags = BuildSettings.getFlagsOf(this.settings);
      if (target.isSelected()) {
        flags |= CheckBoxHolder.getIndex(holder);
      } else {
        // Subtracting the bit from 65535 builds a mask that clears just that bit in the low 16
        // bits. For bit 8 the mask is 65527, and flags 13 become 5.
        flags &= 65535 - CheckBoxHolder.getIndex(holder);
      }
      BuildSettings.setFlagsOf(this.settings, flags);
      this.updateFileList();
    };
    Box optionBox = new Box(0);
    for (CheckBoxHolder holder : this.flagOptions) {
      JCheckBox flagCheck = new JCheckBox(CheckBoxHolder.getLabel(holder));
      optionBox.add(flagCheck);
      flagCheck.addActionListener(flagButtonListener);
      CheckBoxHolder.setCheckBox(holder, flagCheck);
    }
    panel.add(optionBox, 35865);
    
    this.fileListModel = new DefaultListModel<File>();
    TruncatingTipList<File> sourceFileList = new TruncatingTipList<File>(this.fileListModel, strings[44]);
    
    JScrollPane sourceListPane = new JScrollPane(sourceFileList);
    // A zero preferred size lets the form layout size the scroll pane instead of the list's
    // contents.
    sourceListPane.setPreferredSize(new Dimension(0, 0));
    
    panel.add(sourceListPane, 79);
    
    panel.addLabel(strings[56], 1051);
    // This list shows the entries added by hand through the add dialog, kept in entryListModel.
    // The list above shows the files chosen by the flags.
    this.fileList = new TruncatingTipList<RelativeFile>(this.entryListModel, strings[76]);
    
    JScrollPane entryListPane = new JScrollPane(this.fileList);
    panel.setNextWeight(0.2857142857142857D);
    panel.add(entryListPane, 1102);
    entryListPane.setPreferredSize(new Dimension(0, 0));
    
    // One listener serves every button on both cards. The button's action command selects the
    // action.
    ActionListener buttonListener = event -> {
      String command = event.getActionCommand();
      // The hash narrows the choice and the equals check confirms it, so a command that only
      // shares a hash does nothing. Each case returns so none falls through.
      switch (command.hashCode()) {
        case -933869321:
          if (command.equals(strings[72])) {
            this.buildArchive();
          }
          return;
        case -933852675:
          if (command.equals(strings[79])) {
            this.buildArchive();
          }
          return;
        case 65665:
          if (command.equals(strings[29])) {
            this.showAddDialog();
          }
          return;
        case 2011110042:
          if (command.equals(strings[64])) {
            this.setVisible(false);
          }
          return;
        case 2043376075:
          if (command.equals(strings[101])) {
            this.removeSelected();
          }
          return;
        // The chooser is closed before goToNextPage runs its checks.
        case 2424595:
          if (command.equals(strings[6])) {
            this.jarField.closeChooser();
            this.goToNextPage();
          }
          return;
        // Going back to the first card makes the run button the default button again.
        case 2496083:
          if (command.equals(strings[53])) {
            this.cards.previous(this.getContentPane());
            this.getRootPane().setDefaultButton(this.runButton);
            this.runButton.requestFocusInWindow();
          }
      }
    };
    panel.addButtons(strings[103], 1, buttonListener, 16401);
    
    // Blank at first. switchType sets the text to match the type.
    this.pathLabel = panel.addLabel("", 1563);
    
    // One path field exists per type and only one is visible at a time. Each has its own filter,
    // and both resolve against the archive file.
    this.jarField = new PathChooserPanel(strings[58], 0, true, jarFilter);
    panel.add(this.jarField, 2103);
    this.jarField.setBaseDir(this.archiveFile);
    
    this.zipField = new PathChooserPanel(strings[35], 0, true, zipFilter);
    panel.add(this.zipField, 2103);
    this.zipField.setBaseDir(this.archiveFile);
    
    panel.addSpacing(1);
    
    this.getContentPane().add(panel, strings[99]);
    
    ButtonBar2 buttonPanel = panel.addButtons(strings[43], null, 515, buttonListener);
    
    // This button stays disabled on the first card. The run button is kept so switchType can
    // change its text and setVisible can focus it.
    buttonPanel.findButton(strings[65]).setEnabled(false);
    this.runButton = buttonPanel.findButton(strings[97]);
    panel.finishLayout();

    // The second card starts here. It reuses the panel variable, so the first card's panel must
    // already be finished.
    panel = new FormPanel();
    
    panel.addLabel(strings[90], 1563);
    
    this.nameCombo = new FixedSizeComboBox<String>(strings[80]);
    this.nameCombo.addActionListener(event -> {
      // When the user picks a name, the choice is stored as the settings comment and mirrored into
      // the property table.
      if (!this.updatingCombo) {
        BuildSettings.setComment(this.settings, SwingHelper.getSelectedString(this.nameCombo));
        this.syncTableFromCombo();
      }
    });
    panel.add(this.nameCombo, 2103);
    
    panel.addLabel(strings[4], 1562);
    // The reset button clears every property. The table is then rebuilt, which also restores the
    // default property, and the combo's choice is put back.
    panel.addButton(strings[54], 16913, event -> {
      BuildSettings.setProperties(this.settings, new HashMap<String, String>());
      this.reloadMappingTable();
      this.syncTableFromCombo();
    });
    
    // Starts with one row of two columns. The listener below keeps exactly one blank row at the
    // bottom.
    this.mappingModel = new DefaultTableModel(1, 2);
    this.mappingModel.addTableModelListener(event -> {
      // Only type 0, the update event, is handled. Row inserts and deletes fired by this listener,
      // and by the rebuild methods, are ignored, so the listener does not run itself again.
      if (event.getType() != 0) {
        return;
      }
      if (this.updatingTable) {
        return;
      }
      
      DefaultTableModel tableModel = (DefaultTableModel) event.getSource();
      List<Integer> emptyRows = new ArrayList<Integer>();
      
      // Scanning from the bottom up records empty rows from highest to lowest index. lastFilledRow
      // becomes the highest row that holds a key or a value.
      int lastFilledRow = -1;
      for (int rowIdx = tableModel.getRowCount() - 1; rowIdx >= 0; rowIdx--) {
        Object keyValue = tableModel.getValueAt(rowIdx, 0);
        Object valueValue = tableModel.getValueAt(rowIdx, 1);
        String key = null;
        String value = null;
        if (keyValue != null) {
          key = (String) keyValue;
          if (key.trim().length() == 0) {
            key = null;
          }
        }
        if (valueValue != null) {
          value = (String) valueValue;
          if (value.trim().length() == 0) {
            value = null;
          }
        }
        if (key == null && value == null) {
          emptyRows.add(Integer.valueOf(rowIdx));
        } else if (lastFilledRow < 0) {
          lastFilledRow = rowIdx;
        }
      }
      
      // If the user typed into the bottom blank row, a new blank row is added under it.
      if (lastFilledRow == tableModel.getRowCount() - 1) {
        tableModel.addRow((Object[]) null);
      }
      
      // Rows are removed from highest index to lowest, so earlier removals do not shift rows still
      // to be removed. The blank row just below the last filled row is kept. For example, rows A,
      // blank, B, blank become A, B, blank.
      for (int emptyRow : emptyRows) {
        if (emptyRow == lastFilledRow + 1) {
          continue;
        }
        tableModel.removeRow(emptyRow);
      }
      
      // A property edited by hand may change the name shown in the combo box, so the two are
      // synced again.
      this.syncSelectedName();
    });
    
    this.mappingTable = new MappingTable(this.mappingModel);
    this.mappingTable.getColumnModel().getColumn(0).setHeaderValue(strings[85]);
    this.mappingTable.getColumnModel().getColumn(1).setHeaderValue(strings[20]);
    // The table is filled from the settings only once mappingTable exists.
    this.reloadMappingTable();
    
    panel.add(new JScrollPane(this.mappingTable), 103);
    
    // Sets the starting type and fills the first card's fields. updateFileList returns early here
    // because loadFileSets has not run yet.
    this.switchType(ArchiveType.ZIP);
    
    this.getContentPane().add(panel, strings[7]);
    
    // The save button becomes the default button when goToNextPage opens this card.
    buttonPanel = panel.addButtons(strings[67], null, 515, buttonListener);
    this.saveButton = buttonPanel.findButton(strings[18]);
    
    panel.finishLayout();
    this.pack();
  }
  
  /**
   * Single bits combined in the settings flags. Each FLAG_ constant has the value of its own bit.
   */
  private static final int FLAG_1 = 1;
  private static final int FLAG_2 = 2;
  private static final int FLAG_4 = 4;
  private static final int FLAG_8 = 8;
  private static final int FLAG_16 = 16;
  private static final int FLAG_32 = 32;
  private static final int FLAG_64 = 64;
  private static final int FLAG_128 = 128;
  
  /**
   * Filters for the two path choosers. They are set in the static block after the string table.
   */
  private static ExtensionFilter jarFilter;
  private static ExtensionFilter zipFilter;
  /**
   * Every label, command and message in the dialog is looked up in this table by index.
   */
  private static final String[] strings;
  
  // Decodes the string table and creates the output file filters.
  static {
    // Every slot is pre-filled, so an index the loop never writes reads as an empty string rather
    // than null.
    String[] decoded = new String[114];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = 'n';
    int pos = -1;
    outer: while (dataLength > 0) {
      int key = 103;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String plain = decode(key, toChars(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = plain;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              break;
            }
            break outer;
          default:
            decoded[count++] = plain;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\t';
            pos = -1;
            break;
        }
        key = 22;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    strings = decoded;
    // The filters read from strings, so they must be built after the assignment above.
    jarFilter = new ExtensionFilter(strings[87], strings[74]);
    zipFilter = new ExtensionFilter(strings[78], strings[112]);
  }
  
  /**
   * Collects files in the source file's directory whose names pass Suffixes.hasSuffix and whose
   * prefix matches a known base. It also adds every such file from the directory returned by
   * getDirectory(102). Each missing file, directory or listing returns what has been collected so
   * far.
   */
  private static Set<File> siblingFiles(SourceFile source) {
    Set<File> result = new HashSet<File>();
    File archiveFile = source.getFile();
    if (archiveFile == null) {
      return result;
    }
    File archiveDir = archiveFile.getParentFile();
    if (archiveDir == null) {
      return result;
    }
    File[] files = archiveDir.listFiles();
    if (files == null) {
      return result;
    }
    String archiveName = archiveFile.getName();
    // The base keeps the dot. For a file named Demo.txt the base is "Demo."; a name with no dot
    // gets one added.
    int dotPos = archiveName.lastIndexOf('.');
    String archivePrefix;
    if (dotPos >= 0) {
      archivePrefix = archiveName.substring(0, dotPos + 1);
    } else {
      archivePrefix = archiveName + '.';
    }
    // Each file from getFiles(3) adds its package-based prefix as another accepted base.
    Set<File> mainFiles = source.getFiles(3);
    Set<String> mainPrefixes = new HashSet<String>();
    mainPrefixes.add(archivePrefix);
    for (File mainFile : mainFiles) {
      String packageName = EditorTab.readPackageName(mainFile);
      String mainPrefix = SourceFiles.prefixedBase(mainFile, packageName);
      mainPrefixes.add(mainPrefix + '.');
    }
    for (File file : files) {
      String name = file.getName();
      if (!Suffixes.hasSuffix(name)) {
        continue;
      }
      // Siblings are compared on the text up to and including their first dot. For example,
      // Demo.cfg gives "Demo.", which matches the base of Demo.txt.
      String prefix = name.substring(0, name.indexOf('.') + 1);
      if (mainPrefixes.contains(prefix)) {
        result.add(file);
      }
    }
    File iconDir = source.getDirectory(102);
    if (iconDir != null) {
      File[] iconFiles = iconDir.listFiles();
      if (iconFiles != null) {
        for (File iconFile : iconFiles) {
          String name = iconFile.getName();
          if (Suffixes.hasSuffix(name)) {
            result.add(iconFile);
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Returns the directory that holds the class's package tree, found by removing the class's
   * internal path from the end of the file path. For a class a/b/C stored at /out/a/b/C plus the
   * suffix, the result is /out. Returns null if the class cannot be read or the path does not end
   * that way.
   */
  private static String relativePrefix(File sourceFile, String sourcePath) {
    String classInternalName = ClassInfo.readClassName(sourceFile, null, null,
        null, true);
    if (classInternalName == null) {
      return null;
    }
    // Internal names always use '/', so they are converted to the platform separator before
    // comparing with a file path.
    if (File.separatorChar != '/') {
      classInternalName = classInternalName.replace('/', File.separatorChar);
    }
    String classFileExt = File.separatorChar + classInternalName + strings[60];
    if (!sourcePath.endsWith(classFileExt)) {
      return null;
    }
    return sourcePath.substring(0, sourcePath.length() - classFileExt.length());
  }
  
  /**
   * Returns the dotted names of classes that ClassInfo flags as having a main method, or whose
   * superclass equals strings[50] or strings[9]. Only files ending in the strings[63] suffix are
   * read, and files that cannot be read are skipped.
   */
  private static List<String> findMainClasses(List<File> files) {
    List<String> result = new ArrayList<String>();
    for (File file : files) {
      if (strings[63].isEmpty() || !StringUtils.endsWithIgnoreCase(file.getName(), strings[63])) {
        continue;
      }
      // One-element arrays act as extra return values that readClassName fills in.
      boolean[] mainFlag = new boolean[1];
      String[] superClass = new String[1];
      String internalName = ClassInfo.readClassName(file, mainFlag, superClass,
          null, true);
      if (internalName == null) {
        continue;
      }
      if (mainFlag[0]) {
        result.add(internalName.replace('/', '.'));
      } else if (superClass[0] != null) {
        superClass[0] = superClass[0].replace('/', '.');
        String appletBase = strings[50];
        String appletComp = strings[9];
        if (superClass[0].equals(appletBase) || superClass[0].equals(appletComp)) {
          result.add(internalName.replace('/', '.'));
        }
      }
    }
    return result;
  }
  
  /**
   * The whole settings state is saved to a single string and loaded back from one by the setter.
   */
  public String getOutputName() {
    return settings.encode();
  }
  
  /**
   * After decoding, the widgets are refreshed from the loaded settings.
   */
  public void setOutputName(String value) {
    settings.decode(value);
    this.switchType(BuildSettings.getType(this.settings));
    this.reloadMappingTable();
  }
  
  /**
   * Points all output-related paths and file lists at a new archive file.
   */
  public void setArchiveFile(File newFile) {
    // Both stored output files and every entry added by hand are rebased, so their relative paths
    // now resolve against the new location.
    this.archiveFile = FileUtils.normalize(newFile);
    this.jarField.setBaseDir(this.archiveFile);
    this.zipField.setBaseDir(this.archiveFile);
    
    BuildSettings.getPrimaryFile(this.settings).updateBase(this.archiveFile);
    BuildSettings.getSecondaryFile(this.settings).updateBase(this.archiveFile);
    
    for (int index = 0; index < this.entryListModel.getSize(); index++) {
      this.entryListModel.getElementAt(index).rebase(this.archiveFile);
    }
    this.fileList.repaint();
  }
  
  @Override
  public void setVisible(boolean visible) {
    // The card reset and resizing happen only when the dialog goes from hidden to shown. The file
    // sets are reloaded on every call with true, so the list follows changes to the project.
    if (visible) {
      if (!this.isVisible()) {
        this.cards.first(this.getContentPane());
        this.getRootPane().setDefaultButton(this.runButton);
        this.runButton.requestFocusInWindow();
        this.pack();
        // The dialog grows to at least half the screen in each direction. On a 1920 by 1080
        // screen, a dialog of 600 by 700 becomes 960 by 700.
        Dimension screenSize = this.getToolkit().getScreenSize();
        if (screenSize.width / 2 > this.getWidth()
            || screenSize.height / 2 > this.getHeight()) {
          this.setSize(
              Math.max(this.getWidth(), screenSize.width / 2),
              Math.max(this.getHeight(), screenSize.height / 2));
        }
      }
      this.loadFileSets();
      this.updateFileList();
      this.setLocationRelativeTo(this.getOwner());
    }
    super.setVisible(visible);
  }
  
  /**
   * The chooser is made once and reused, so it keeps its directory and options between uses. It
   * calls addFiles when its approve command fires.
   */
  private void showAddDialog() {
    if (this.fileChooser == null) {
      this.fileChooser = new EncodingFileChooser(DialogType.ADD, this, new String[]{strings[34], strings[62]}, strings[23], strings[30], EnumSet.noneOf(ChooserOption.class), EnumSet.of(ChooserOption2.ALIGN_RIGHT));
      this.fileChooser.initFilters();
      this.fileChooser.setApproveButtonText(strings[21]);
      this.fileChooser.setMultiSelectionEnabled(true);
      this.fileChooser.setCurrentDirectory(LineHeights.getFile());
      this.fileChooser.addActionListener(event -> {
        if (event.getActionCommand().equals(strings[22])) {
          this.addFiles(this.fileChooser.getSelectedFiles());
        }
      });
    }
    this.fileChooser.setDialogVisible(true);
  }
  
  /**
   * Merges the chosen files with the entries already added that are still files. Duplicates are
   * dropped through the set, and the result is stored sorted.
   */
  private void addFiles(File[] selected) {
    Set<RelativeFile> entries = new HashSet<RelativeFile>();
    // When the chooser's selected command is strings[23], each entry is made relative to the
    // archive file. Otherwise it keeps the absolute path.
    boolean absolutePaths = this.fileChooser.getSelectedCommand().equals(strings[23]);
    for (File file : selected) {
      if (absolutePaths) {
        entries.add(new RelativeFile(file, this.archiveFile));
      } else {
        entries.add(new RelativeFile(file.getAbsolutePath()));
      }
    }
    List<RelativeFile> existing = BuildSettings.getFiles(this.settings);
    for (RelativeFile entry : existing) {
      if (!entry.isFile()) {
        continue;
      }
      entries.add(entry);
    }
    List<RelativeFile> sorted = new ArrayList<RelativeFile>(entries);
    Collections.sort(sorted);
    BuildSettings.setFiles(this.settings, sorted);
    this.entryListModel.fireChanged();
    this.refreshNames();
  }
  
  /**
   * Builds one warning listing the entries flagged as relative and the entries flagged as
   * absolute. Each list gets singular or plural wording and names its first file. Returns the
   * opposite of the answer from OptionDialog.confirm.
   */
  private boolean confirmReplace(List<File> relativePaths, List<File> absolutePaths) {
    StringBuilder warning = new StringBuilder();
    if (relativePaths.size() > 0) {
      if (relativePaths.size() == 1) {
        warning.append(strings[51]);
      } else {
        warning.append(strings[92]);
      }
      warning.append("");
      warning.append(relativePaths.get(0).getAbsolutePath());
      warning.append(strings[89]);
      if (relativePaths.size() == 1) {
        warning.append(strings[40]);
      } else {
        warning.append(strings[111]);
      }
      warning.append(strings[41]);
      if (absolutePaths.size() > 0) {
        warning.append(strings[61]);
      }
    }
    if (absolutePaths.size() > 0) {
      if (absolutePaths.size() == 1) {
        warning.append(strings[69]);
      } else {
        warning.append(strings[45]);
      }
      warning.append("");
      warning.append(absolutePaths.get(0).getAbsolutePath());
      warning.append(strings[100]);
      if (absolutePaths.size() == 1) {
        warning.append(strings[33]);
      } else {
        warning.append(strings[73]);
      }
      warning.append(strings[57]);
    }
    warning.append(strings[38]);
    return !OptionDialog.confirm(this, warning.toString(), strings[110]);
  }
  
  /**
   * Indices are removed from the highest down, so each removal leaves the lower indices still to
   * be removed in place.
   */
  private void removeSelected() {
    int[] selected = this.fileList.getSelectedIndices();
    List<RelativeFile> existing = BuildSettings.getFiles(this.settings);
    for (int index = selected.length - 1; index >= 0; index--) {
      existing.remove(selected[index]);
    }
    this.fileList.clearSelection();
    this.entryListModel.fireChanged();
    this.refreshNames();
  }
  
  /**
   * Rebuilds the name combo box from the main classes found among all current inputs, then mirrors
   * its selection into the table.
   */
  private void refreshNames() {
    List<File> files = this.collectInputFiles();
    Iterator<File> iterator = files.iterator();
    // Scans up to the first file with the suffix; the result is not used.
    while (iterator.hasNext()
        && !StringUtils.endsWithIgnoreCase(iterator.next().getName(), strings[68])) {
    }
    List<String> mainClasses = findMainClasses(files);
    this.populateNameCombo(mainClasses);
    this.syncTableFromCombo();
  }
  
  /**
   * Folds FileUtils.commonPath over the parents of the given files. Shows a warning and returns
   * null if a file has no parent or two paths share no common base. An empty list returns null
   * with no warning.
   */
  private File commonParentDir(List<File> files) {
    String commonPath = null;
    String firstFileName = null;
    for (File f : files) {
      File parentDir = f.getParentFile();
      if (parentDir == null) {
        OptionDialog.showWarning(
            this,
            new StringBuilder().append(strings[47])
                .append(f.getAbsolutePath()).append(strings[106])
                .toString());
        return null;
      }
      if (commonPath == null) {
        commonPath = parentDir.getAbsolutePath();
        firstFileName = f.getAbsolutePath();
      } else {
        // The first file's path is kept only to name it in the warning if no common base is found.
        commonPath = FileUtils.commonPath(commonPath, parentDir.getAbsolutePath());
        if (commonPath == null) {
          OptionDialog.showWarning(
              this,
              new StringBuilder().append(strings[1])
                  .append(firstFileName).append(strings[17])
                  .append(f.getAbsolutePath()).append(strings[49])
                  .toString());
          return null;
        }
      }
    }
    if (commonPath == null) {
      return null;
    }
    return new File(commonPath);
  }
  
  /**
   * Fills entries and names as parallel lists, so names[i] is the archive path for entries[i].
   * Files that no base dir covers are placed under their common parent. Returns false after a
   * warning, or passes on the answer from confirmReplace if any entry name was flagged.
   */
  private boolean prepareEntries(List<File> entries, List<String> names) {
    List<File> inputs = this.collectInputFiles();
    if (inputs.size() == 0) {
      OptionDialog.showWarning(this, strings[28]);
      return false;
    }
    // For ZIP output every entry is relative to the archive file. For JAR output the base is
    // chosen from each file's suffix.
    boolean czDetected = BuildSettings.getType(this.settings) == ArchiveType.JAR;
    List<File> unplaced = new ArrayList<File>();
    List<File> absolutes = new ArrayList<File>();
    List<File> relatives = new ArrayList<File>();
    // A new TempArchive is made on every call for JAR output. buildArchive's emptiness check
    // therefore sees the one left by the previous call.
    this.jarBuilder = (BuildSettings.getType(this.settings) == ArchiveType.JAR ? new TempArchive(
        null) : null);
    if (this.jarBuilder != null) {
        TempArchive.resetFiles(this.jarBuilder);
    }
    for (File inputFile : inputs) {
      String inputPath = inputFile.getAbsolutePath();
      String commonBase = null;
      if (!czDetected) {
        commonBase = this.archiveFile.getAbsolutePath();
      } else if (!strings[98].isEmpty() && StringUtils.endsWithIgnoreCase(inputPath, strings[98])) {
        commonBase = RelativePaths.rootFor(inputFile,
            EditorTab.readPackageName(inputFile));
      } else if (!strings[63].isEmpty() && StringUtils.endsWithIgnoreCase(inputPath, strings[63])) {
        commonBase = relativePrefix(inputFile, inputPath);
      }
      // In JAR mode, files with this suffix go into the temporary archive. They get no entry of
      // their own here.
      if (!strings[104].isEmpty() && StringUtils.endsWithIgnoreCase(inputPath, strings[104])
          && BuildSettings.getType(this.settings) == ArchiveType.JAR) {
          TempArchive.addTempFile(this.jarBuilder, inputFile);
      } else {
        // A file is placed under the archive file only if the archive file is an ancestor of it.
        // Otherwise its name stays null and is filled in below.
        File baseDir = null;
        if (commonBase != null) {
          baseDir = new File(commonBase);
        } else if (this.archiveFile != null
            && FileUtils.isAncestor(this.archiveFile, inputFile)) {
          baseDir = this.archiveFile;
        }
        String entryPath;
        if (baseDir != null) {
          RelativeFile relInput = new RelativeFile(inputFile,
              baseDir);
          entryPath = relInput.getDisplayPath();
          // An entry path that is still absolute, or that starts with strings[94], is listed for
          // the confirmation.
          if (new File(entryPath).isAbsolute()) {
            absolutes.add(inputFile);
          } else if (!strings[94].isEmpty() && entryPath.startsWith(strings[94])) {
            relatives.add(inputFile);
          }
          // Archive entry names use '/' on every platform.
          if (File.separatorChar != '/') {
            entryPath = entryPath.replace(File.separatorChar, '/');
          }
        } else {
          unplaced.add(inputFile);
          entryPath = null;
        }
        entries.add(inputFile);
        names.add(entryPath);
      }
    }
    if (unplaced.size() > 0) {
      File commonParent = this.commonParentDir(unplaced);
      if (commonParent == null) {
        return false;
      }
      // Only the null names are filled. Entries that already have names keep them, so the two
      // lists stay in step.
      for (int idx = 0; idx < entries.size(); idx++) {
        if (names.get(idx) == null) {
          RelativeFile relUnplaced = new RelativeFile(
              entries.get(idx), commonParent);
          String entryPath = relUnplaced.getDisplayPath();
          if (File.separatorChar != '/') {
            entryPath = entryPath.replace(File.separatorChar, '/');
          }
          names.set(idx, entryPath);
        }
      }
    }
    if (relatives.size() > 0 || absolutes.size() > 0) {
      return this.confirmReplace(relatives, absolutes);
    }
    return true;
  }
  
  /**
   * File-list entries come first, then the entries added by hand, each turned into an absolute
   * File. Duplicates are kept.
   */
  private List<File> collectInputFiles() {
    List<File> inputs = new ArrayList<File>();
    for (int index = 0; index < this.fileListModel.getSize(); index++) {
      inputs.add(this.fileListModel.getElementAt(index));
    }
    List<RelativeFile> entries = BuildSettings.getFiles(this.settings);
    for (RelativeFile entry : entries) {
      File file = new File(entry.getAbsolutePath());
      inputs.add(file);
    }
    return inputs;
  }
  
  /**
   * Reads the table into a map of trimmed keys and values and skips fully blank rows. A row
   * missing its key or value, or repeating a key, is left out and described in a message; the
   * first value for a key wins. With a non-null abort array, the message is shown and a confirmed
   * answer sets abort[0].
   */
  private Map<String, String> readMappings(boolean[] abort) {
    Map<String, String> mappings = new HashMap<String, String>();
    StringBuilder defined = new StringBuilder();
    for (int rowIdx = 0; rowIdx < this.mappingModel.getRowCount(); rowIdx++) {
      String key = (String) this.mappingModel.getValueAt(rowIdx, 0);
      String value = (String) this.mappingModel.getValueAt(rowIdx, 1);
      if (key != null) {
        key = key.trim();
      }
      if (value != null) {
        value = value.trim();
      }
      if (key != null && key.length() == 0) {
        key = null;
      }
      if (value != null && value.length() == 0) {
        value = null;
      }
      if (key == null && value == null) {
        continue;
      }
      if (key == null) {
        defined.append(strings[15]);
        defined.append(value);
        defined.append(strings[77]);
        continue;
      }
      if (value == null) {
        defined.append(strings[3]);
        defined.append(key);
        defined.append(strings[96]);
        continue;
      }
      if (mappings.containsKey(key)) {
        defined.append(strings[27]);
        defined.append(key);
        defined.append(strings[31]);
        defined.append(value);
        defined.append(strings[86]);
        continue;
      }
      mappings.put(key, value);
    }
    // A null argument reads the table without showing any dialog, as syncSelectedName does.
    if (abort != null && defined.length() > 0) {
      if (OptionDialog
          .confirm(this, defined.toString(), strings[46])) {
        abort[0] = true;
      }
    }
    return mappings;
  }
  
  /**
   * Runs the build as a chain of checks, and any failed check or declined confirmation stops it.
   * The chain saves the source, reads the JAR properties, confirms, checks access, checks the
   * inputs and the output path, then prepareEntries. It then writes the archive and cleans up the
   * temporary files.
   */
  private void buildArchive() {
    this.sourceFile.save();
    
    if (BuildSettings.getType(this.settings) == ArchiveType.JAR) {
      // A cell still being edited is committed first, so readMappings sees the last value typed.
      TableCellEditor editor = this.mappingTable.getCellEditor();
      if (editor != null) {
        editor.stopCellEditing();
      }
      this.syncSelectedName();
      
      boolean[] abortFlag = new boolean[1];
      Map<String, String> props = this.readMappings(abortFlag);
      if (abortFlag[0]) {
        return;
      }
      BuildSettings.setProperties(this.settings, props);
    }
    
    if (!ClassPathRegistry.confirmAction(0, this, strings[37], strings[18], false)) {
      return;
    }
    
    PrefsModel appSettings = this.sourceFile.getSettings();
    if (!appSettings.checkAccess(3, this)) {
      OptionDialog.showWarning(
          this,
          new StringBuilder().append(strings[109])
              .append(this.sourceFile.getName())
              .append(strings[91])
              .append(appSettings.getValue(52))
              .append(strings[0]).toString());
      return;
    }
    
    // The inputs must not be empty unless the temporary archive from the last prepareEntries call
    // holds files. Each input must exist.
    List<File> inputs = this.collectInputFiles();
    if (inputs.size() == 0
        && (this.jarBuilder == null || TempArchive
            .getTempFiles(this.jarBuilder).size() == 0)) {
      OptionDialog.showWarning(this, strings[39]);
      return;
    }
    for (File input : inputs) {
      if (!input.exists()) {
        OptionDialog.showWarning(
            this,
            new StringBuilder().append(strings[75])
                .append(input).append(strings[105])
                .toString());
        return;
      }
    }
    
    // This also stores the chosen path as the active output file read on the next line.
    if (!this.validateOutput()) {
      OptionDialog.showWarning(this, strings[5]);
      return;
    }
    RelativeFile outputPath = BuildSettings.getActiveFileOf(this.settings);
    if (!ProjectFileGuard.warnOutsideProject(this, outputPath)) {
      return;
    }
    
    // Overwriting an existing file needs confirmation. Whether the file was new also picks which
    // notification is sent after a successful write.
    boolean isNewFile = !outputPath.exists();
    if (!isNewFile && !OptionDialog.confirmFileAction(this, outputPath)) {
      return;
    }
    
    List<File> entries = new ArrayList<File>();
    List<String> names = new ArrayList<String>();
    if (!this.prepareEntries(entries, names)) {
      return;
    }
    // Temporary files are merged and appended as extra entry and name pairs before writing. They
    // are cleaned up whether or not the write succeeded.
    if (this.jarBuilder != null) {
      TempArchive.mergeFiles(this.jarBuilder);
      TempArchive.collectInto(this.jarBuilder, entries, names);
    }
    
    String errorMsg;
    if (BuildSettings.getType(this.settings) == ArchiveType.JAR) {
      errorMsg = ArchiveWriter.writeJar(outputPath, entries, names,
          BuildSettings.getProperties(this.settings));
    } else {
      errorMsg = ArchiveWriter.writeZip(outputPath, entries, names);
    }
    if (this.jarBuilder != null) {
      TempArchive.cleanupFiles(this.jarBuilder);
    }
    
    // A null message from the writer means success. The dialog then shows a status message and
    // hides itself.
    if (errorMsg != null) {
      OptionDialog.showWarning(this, errorMsg);
    } else {
      String typeName = strings[113]
          + (BuildSettings.getType(this.settings) == ArchiveType.JAR ? strings[10] : strings[82])
          + strings[11] + outputPath.getAbsolutePath() + strings[2];
      MainFrame.showStatus(typeName, null, 0);
      this.setVisible(false);
      if (isNewFile) {
        DragEventDispatcher.notifyDragEntered(outputPath);
      } else {
        DragEventDispatcher.notifyDragExited(outputPath);
      }
    }
  }
  
  /**
   * Clears the table and refills it from the settings properties, with updatingTable set so the
   * table listener does not react. Adds the strings[59] property first if strings[36] is absent.
   */
  private void reloadMappingTable() {
    this.updatingTable = true;
    this.mappingModel.setRowCount(0);
    this.mappingModel.setRowCount(1);
    if (BuildSettings.getProperties(this.settings) == null) {
      BuildSettings.setProperties(this.settings,
          new HashMap<String, String>());
    }
    if (!BuildSettings.getProperties(this.settings).containsKey(strings[36])) {
      BuildSettings.getProperties(this.settings).put(strings[59], strings[25]);
    }
    // Each row is filled one row above the new count, so the blank row stays last. Two properties
    // fill rows 0 and 1 and leave row 2 blank. Row order follows HashMap iteration order.
    int rowCount = 1;
    Set<Map.Entry<String, String>> entrySet = BuildSettings.getProperties(this.settings)
        .entrySet();
    for (Map.Entry<String, String> entry : entrySet) {
      rowCount++;
      this.mappingModel.setRowCount(rowCount);
      this.mappingModel.setValueAt(entry.getKey(), rowCount - 2, 0);
      this.mappingModel.setValueAt(entry.getValue(), rowCount - 2, 1);
    }
    this.updatingTable = false;
  }
  
  /**
   * The file sets are read again on each showing. The candidates also include sibling files, and
   * the library files are copied into a new set.
   */
  private void loadFileSets() {
    this.candidateFiles = this.sourceFile.getFiles(121);
    this.candidateFiles.addAll(siblingFiles(this.sourceFile));
    this.extraFiles = this.sourceFile.getFiles(6);
    this.libFiles = new HashSet<File>(this.sourceFile.getLibraryFiles());
    this.baseFile = this.sourceFile.getFile();
  }
  
  /**
   * Makes the combo box show the name found in the table under strings[13]. An empty value, or
   * strings[24], counts as no name.
   */
  private void syncSelectedName() {
    Map<String, String> props = this.readMappings(null);
    String propName = props.get(strings[13]);
    if ("".equals(propName)) {
      propName = null;
    }
    String comboSelection = SwingHelper
        .getSelectedString(this.nameCombo);
    if ("".equals(comboSelection) || strings[24].equals(comboSelection)) {
      comboSelection = null;
    }
    if (propName == null && comboSelection == null) {
      return;
    }
    if (propName != null && propName.equals(comboSelection)) {
      return;
    }
    // The comment is set even when the table has no name, which clears it in that case.
    BuildSettings.setComment(this.settings, propName);
    if (propName != null) {
      // A name not yet in the combo box is added. Selecting it fires the combo listener, which
      // stores the comment and mirrors the name back into the table.
      DefaultComboBoxModel<?> comboModel = (DefaultComboBoxModel<?>) this.nameCombo
          .getModel();
      if (comboModel.getIndexOf(propName) < 0) {
        this.nameCombo.addItem(propName);
      }
      this.nameCombo.setSelectedItem(propName);
    }
  }
  
  /**
   * Rebuilds the combo box with updatingCombo set, so the rebuild does not change the settings.
   * Index 0 is blank and index 1 is strings[8], so index 2 is the first real choice.
   */
  private void populateNameCombo(List<String> mainClasses) {
    this.updatingCombo = true;
    this.nameCombo.removeAllItems();
    this.nameCombo.addItem("");
    this.nameCombo.addItem(strings[8]);
    boolean hasSelection = false;
    // A saved comment that is not among the main classes is kept as its own choice at index 2 and
    // selected.
    if (BuildSettings.getComment(this.settings) != null
        && !BuildSettings.getComment(this.settings).equals("")
        && !BuildSettings.getComment(this.settings).equals(strings[24])
        && !mainClasses.contains(BuildSettings.getComment(this.settings))) {
      this.nameCombo.addItem(BuildSettings.getComment(this.settings));
      this.nameCombo.setSelectedIndex(2);
      hasSelection = true;
    }
    if (mainClasses.size() == 1) {
      this.nameCombo.addItem(mainClasses.get(0));
      if (!hasSelection) {
        this.nameCombo.setSelectedIndex(2);
      }
    } else if (mainClasses.size() > 1) {
      // This sorts the caller's list in place. After choosing index 2, a saved comment among the
      // classes is selected instead.
      Collections.sort(mainClasses);
      for (String className : mainClasses) {
        this.nameCombo.addItem(className);
      }
      if (!hasSelection) {
        this.nameCombo.setSelectedIndex(2);
        if (BuildSettings.getComment(this.settings) != null
            && !BuildSettings.getComment(this.settings).equals("")) {
          this.nameCombo.setSelectedItem(BuildSettings.getComment(this.settings));
        }
      }
    }
    this.updatingCombo = false;
  }
  
  /**
   * Stores the type and then sets each widget to match it: radio button, run button text, checkbox
   * states, path label, visible path field and its text. Then updates the lists.
   */
  private void switchType(ArchiveType type) {
    BuildSettings.setType(this.settings, type);
    // The guard stops the mode listener from treating this selection as a user switch.
    this.updatingMode = true;
    SwingHelper.selectByName(this.modeGroup,
        BuildSettings.getType(this.settings) == ArchiveType.JAR ? strings[87] : strings[78]);
    this.updatingMode = false;
    
    this.runButton.setText(BuildSettings.getType(this.settings) == ArchiveType.JAR ? strings[97] : strings[14]);
    
    // Each checkbox is checked exactly when its bit is set in the stored flags.
    int flags = BuildSettings.getFlagsOf(this.settings);
    for (CheckBoxHolder option : this.flagOptions) {
      CheckBoxHolder.getCheckBox(option).setSelected(
          (flags & CheckBoxHolder.getIndex(option)) != 0);
    }
    
    this.pathLabel.setText(BuildSettings.getType(this.settings) == ArchiveType.JAR ? strings[70] : strings[81]);
    
    this.jarField
        .setVisible(BuildSettings.getType(this.settings) == ArchiveType.JAR);
    this.zipField
        .setVisible(BuildSettings.getType(this.settings) == ArchiveType.ZIP);
    
    if (BuildSettings.getType(this.settings) == ArchiveType.JAR) {
      this.jarField.setText(BuildSettings.getPrimaryFile(this.settings)
          .toString());
    }
    if (BuildSettings.getType(this.settings) == ArchiveType.ZIP) {
      this.zipField.setText(BuildSettings.getSecondaryFile(this.settings)
          .toString());
    }
    
    this.updateFileList();
    this.fileList.clearSelection();
    this.entryListModel.fireChanged();
  }
  
  /**
   * Mirrors the combo box's selection into the table with updatingTable set. A row keyed
   * strings[32] gets the selection as its value, or is removed when nothing is selected. If there
   * is no such row, the name goes into a new row.
   */
  private void syncTableFromCombo() {
    this.updatingTable = true;
    String comboSelection = SwingHelper
        .getSelectedString(this.nameCombo);
    if ("".equals(comboSelection) || strings[24].equals(comboSelection)) {
      comboSelection = null;
    }
    
    int propertyRow = -1;
    int rowCount = this.mappingModel.getRowCount();
    for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
      String keyValue = (String) this.mappingModel.getValueAt(rowIdx, 0);
      if (strings[32].equals(keyValue)) {
        propertyRow = rowIdx;
        break;
      }
    }
    
    if (propertyRow < 0) {
      if (comboSelection == null) {
        this.updatingTable = false;
        return;
      }
      // The name is written into the current blank last row and the table grows by one, so a blank
      // row stays at the bottom.
      propertyRow = this.mappingModel.getRowCount() - 1;
      this.mappingModel.setRowCount(propertyRow + 2);
      this.mappingModel.setValueAt(strings[13], propertyRow, 0);
    }
    
    if (comboSelection == null) {
      this.mappingModel.removeRow(propertyRow);
    } else {
      this.mappingModel.setValueAt(comboSelection, propertyRow, 1);
    }
    
    this.updatingTable = false;
  }
  
  /**
   * Returns false for an empty path field. Otherwise it stores the field's relative path as the
   * active output file for the current type.
   */
  private boolean validateOutput() {
    PathChooserPanel chooser = BuildSettings.getType(this.settings) == ArchiveType.JAR ? this.jarField
        : this.zipField;
    if (chooser.getText().length() == 0) {
      return false;
    }
    RelativeFile outputPath = chooser.getRelativePath();
    BuildSettings.setActiveFileOf(this.settings, outputPath);
    return true;
  }
  
  /**
   * Runs prepareEntries with lists that are thrown away, so warnings and confirmations appear
   * before the second card opens. It also leaves jarBuilder set for the build.
   */
  private void goToNextPage() {
    if (!this.prepareEntries(new ArrayList<File>(), new ArrayList<String>())) {
      return;
    }
    if (!this.validateOutput()) {
      OptionDialog.showWarning(this, strings[42]);
      return;
    }
    
    this.cards.next(this.getContentPane());
    this.getRootPane().setDefaultButton(this.saveButton);
    this.saveButton.requestFocusInWindow();
  }
  
  private void updateFileList() {
    // Disable all flag checkboxes except FLAG_128 when it is active
    boolean flag128Active = !BuildSettings.hasFlagOf(this.settings, 128);
    // The other checkboxes are enabled only while bit 128 is clear. Bit 128's own checkbox is
    // always left enabled.
    for (CheckBoxHolder option : this.flagOptions) {
      if (CheckBoxHolder.getIndex(option) == 128) {
        continue;
      }
      CheckBoxHolder.getCheckBox(option).setEnabled(flag128Active);
    }
    
    // Before loadFileSets has run, only the checkboxes are updated.
    if (this.candidateFiles == null) {
      return;
    }
    List<File> candidates = new ArrayList<File>(this.candidateFiles);
    this.fileListModel.clear();
    
    // With no flags set the list stays empty and the combo box is not refreshed.
    if (BuildSettings.getFlagsOf(this.settings) == 0) {
      return;
    }
    
    List<File> included = new ArrayList<File>();
    
    // Include the base file if FLAG_1 is active
    if (BuildSettings.hasFlagOf(this.settings, 1) && this.baseFile != null) {
      included.add(new RelativeFile(this.baseFile, this.archiveFile));
    }
    
    // Include candidate files matching the active flags
    Collections.sort(candidates);
    // Candidates ending in strings[63] need bit 4, those ending in strings[95] need bit 2, and all
    // others need bit 64.
    for (File candidate : candidates) {
      String name = candidate.getName();
      if (!strings[63].isEmpty() && StringUtils.endsWithIgnoreCase(name, strings[63])) {
        if (!BuildSettings.hasFlagOf(this.settings, 4)) {
          continue;
        }
      } else if (!strings[95].isEmpty() && StringUtils.endsWithIgnoreCase(name, strings[95])) {
        if (!BuildSettings.hasFlagOf(this.settings, 2)) {
          continue;
        }
      } else if (!BuildSettings.hasFlagOf(this.settings, 64)) {
        continue;
      }
      included.add(new RelativeFile(candidate, this.archiveFile));
    }
    
    // Include matching extra files if FLAG_8 or FLAG_16 is active
    if (BuildSettings.hasFlagOf(this.settings, 8)
        || BuildSettings.hasFlagOf(this.settings, 16)) {
      // Extra files ending in strings[63] need bit 16, those ending in strings[95] need bit 8, and
      // others are never included.
      List<File> extras = new ArrayList<File>(this.extraFiles);
      for (File extra : extras) {
        String name = extra.getName();
        if (!strings[63].isEmpty() && StringUtils.endsWithIgnoreCase(name, strings[63])) {
          if (BuildSettings.hasFlagOf(this.settings, 16)) {
            included.add(new RelativeFile(extra, this.archiveFile));
          }
        } else if (!strings[95].isEmpty() && StringUtils.endsWithIgnoreCase(name, strings[95])
            && BuildSettings.hasFlagOf(this.settings, 8)) {
          included.add(new RelativeFile(extra, this.archiveFile));
        }
      }
    }
    
    // Include the library files if FLAG_32 is active
    if (BuildSettings.hasFlagOf(this.settings, 32)) {
      List<File> libs = new ArrayList<File>(this.libFiles);
      Collections.sort(libs);
      for (File lib : libs) {
        included.add(new RelativeFile(lib, this.archiveFile));
      }
    }
    
    // The list model is resized to the exact count and then filled by index. The combo box is then
    // rebuilt, since the inputs have changed.
    this.fileListModel.setSize(included.size());
    for (int index = 0; index < included.size(); index++) {
      this.fileListModel.set(index, included.get(index));
    }
    this.refreshNames();
  }
  
  /**
   * Only a single-character string gets an extra XOR before decoding.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x4a;
    }
    return chars;
  }
  
  /**
   * Each character is XORed with key XOR a mask chosen by its position modulo 7. Running the same
   * key again restores the input. The result is interned.
   */
  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 127;
          break;
        case 1:
          mask = 91;
          break;
        case 2:
          mask = 31;
          break;
        case 3:
          mask = 55;
          break;
        case 4:
          mask = 47;
          break;
        case 5:
          mask = 56;
          break;
        default:
          mask = 74;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
  private DefaultTableModel mappingModel;
  private DefaultListModel<File> fileListModel;
  private EntryListModel entryListModel;
  private CheckBoxHolder[] flagOptions;
  private ButtonGroup modeGroup;
  private CardLayout cards;
  private EncodingFileChooser fileChooser;
  /**
   * Set by each prepareEntries call: a new TempArchive for JAR output, null for ZIP.
   */
  private TempArchive jarBuilder;
  /**
   * While set, the mode listener ignores events.
   */
  private boolean updatingMode;
  private JLabel pathLabel;
  private PathChooserPanel jarField;
  private PathChooserPanel zipField;
  private JComboBox<String> nameCombo;
  private boolean updatingCombo;
  private JTable mappingTable;
  private boolean updatingTable;
  private JList<RelativeFile> fileList;
  /**
   * Null until the first showing. updateFileList returns early while it is null.
   */
  private Set<File> candidateFiles;
  private Set<File> extraFiles;
  private Set<File> libFiles;
  private File baseFile;
  private JButton runButton;
  private JButton saveButton;
  /**
   * Package-visible, unlike the other fields. It holds the normalized archive file, the settings
   * the widgets edit, and the source whose files are packed.
   */
  File archiveFile;
  BuildSettings settings;
  SourceFile sourceFile;
}
