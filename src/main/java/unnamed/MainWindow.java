package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MainWindow extends DesktopManager {
   public static final int MASK_BIT1 = 1;
   public static final int MASK_BIT2 = 2;
   public static final int MASK_BIT3 = 4;
   public static final int MASK_BIT4 = 8;
   public static final int MASK_BIT5 = 16;
   public static final int MASK_BIT6 = 32;
   public static final int MASK_BIT7 = 64;
   private static Set<MainWindow> windows;
   private static Cipher cipher;
   private static FormPanel statusBar;
   private static JLabel lineLabel;
   private static JLabel eventLabel;
   private static JLabel hintLabel;
   private static int untitledCount;
   private static final int DEFAULT_LIMIT = 100;
   private static long counter;
   private JPanel content;
   ScopeViewer viewer;
   private String windowKey;
   private String displayName;
   private JLabel contrastLabel;
   private JLabel warningLabel;
   private JLabel statusLabel;
   private ButtonBar2 buttonBar;
   private IconToggleButton escapeButton;
   private IconToggleButton alwaysOnTopButton;
   IconToggleButton subviewerToggleA;
   IconToggleButton subviewerToggleB;
   private List<Component> componentList;
   private JToolBar topToolBar;
   private MenuCheckItem alwaysOnTopMenuItem;
   private MenuCheckItem subviewerMenuItem;
   MenuCheckItem canvasOptionItem;
   private ActionMenu menu;
   private List<JComponent> leftComponents;
   private List<JComponent> rightComponents;
   private ActionMenu hostMenu;
   private ActionMenu pathMenu;
   private JToolBar.Separator separator;
   private JPanel spacer;
   private int menuBase;
   private ExtendedFileChooser openDialog;
   private ExtendedFileChooser saveDialog;
   private List<NamedFileLocator> sourceFiles;
   private List<NamedFileLocator> defaultSourceFiles;
   private List<NamedFileLocator> candidateFiles;
   private ExtendedFileChooser saveAsDialog;
   private ToolbarButton browseButton;
   String title;
   File file;
   private boolean modified;
   boolean detached;
   File sourceFile;
   File fallbackFile;
   String dataPath;
   private ActionListener actionListener;
   private ActionListener menuListener;
   private MenuListener sessionListener;
   private Refreshable refreshable;
   private long serial;
   private EntryListDialog2 entryDialog;
   String baseTitle;
   private static final String[] strings;

   public MainWindow(
      ViewerActions actions,
      int type,
      int flags,
      String dataPath,
      String windowPosition,
      int state,
      int minWidth,
      int minHeight
   ) {
      super(
         dataPath,
         windowPosition,
         type,
         FrameListener2.CANVAS,
         1,
         minHeight
      );
      this.actionListener = event -> this.onAction(event);
      this.menuListener = event -> MainFrame.handleHelpCommand(event.getActionCommand(), this.getContentPane());
      this.sessionListener = menus -> this.updateMenus(menus);
      this.refreshable = () -> {
      };
      this.serial = nextSerial();
      this.getOwner().setIndex(minWidth);
      if (this.frame != null && (flags & 64) == 0) {
         this.frame.setKeepOnTop(true);
      }

      this.detached = false;
      this.viewer = new ScopeViewer(actions, false, true, false, this.createViewerHost());
      this.getContentPane().setLayout(new BorderLayout());
      this.content = new JPanel();
      this.content.setLayout(new BorderLayout());
      this.content.add(this.viewer); // hidden constraint: the default place
      this.getContentPane().add(this.content); // hidden constraint: the default place
      this.createTopToolBar();
      this.getContentPane().add(this.topToolBar); // hidden constraint: the default place
      this.installMenus(this.createMenus());
      this.createButtonBar();
      this.updateButtonBar();
      this.updateLayout();
      if (dataPath == null && windowPosition == null) {
         this.computeDefaultSize();
         this.centerOnScreen();
      } else {
         this.setPathAndName(dataPath, windowPosition);
         this.refreshDisplay();
      }

      if (this.frame != null && state != 0) {
         this.frame.setExtendedState(state);
      }

      windows.add(this);
      this.getRootPane().validate();
      UiRefresher.addPostRefreshable(this.refreshable);
      this.setFileFromPath((File)null);
   }

   public MainWindow(ViewerActions actions, DebugItem debugItem, Value value, Type type, String className, String shortClassName, Scope scope, Document namePropertiesXml, Point location) {
      super(
         null,
         location == null ? null : NumberText.toHex(location.x, 6) + NumberText.toHex(location.y, 6) + NumberText.toHex(1, 6) + NumberText.toHex(1, 6),
         1,
         debugItem != null || value != null || className != null ? FrameListener2.VIEWER : FrameListener2.CANVAS,
         1,
         -1
      );
      this.actionListener = event -> this.onAction(event);
      this.menuListener = event -> MainFrame.handleHelpCommand(event.getActionCommand(), this.getContentPane());
      this.sessionListener = menus -> this.updateMenus(menus);
      this.refreshable = () -> {
      };
      this.serial = nextSerial();
      if (location != null) {
         this.setLocation(location);
      }

      if (this.frame != null) {
         this.frame.setKeepOnTop(true);
      }

      this.detached = debugItem != null || value != null || className != null;
      this.viewer = new ScopeViewer(actions, false, true, this.detached, this.createViewerHost());
      this.getContentPane().setLayout(new BorderLayout());
      this.content = new JPanel();
      this.content.setLayout(new BorderLayout());
      this.content.add(this.viewer); // hidden constraint: the default place
      this.getContentPane().add(this.content); // hidden constraint: the default place
      this.createTopToolBar();
      this.getContentPane().add(this.topToolBar); // hidden constraint: the default place
      if (!this.detached) {
         this.installMenus(this.createMenus());
         this.createButtonBar();
         this.updateButtonBar();
      }

      this.updateLayout();
      if (debugItem != null || value != null || className != null) {
         this.viewer
            .addViewer(
               actions,
               debugItem,
               value,
               type,
               className,
               shortClassName,
               scope,
               null,
               new Point(10, 30),
               namePropertiesXml
            );
      }

      windows.add(this);
      this.getRootPane().validate();
      UiRefresher.addPostRefreshable(this.refreshable);
      this.setFileFromPath((File)null);
      if (this.isVisibleFlag()) {
         this.setVisibleFlag(true);
      }

      this.computeDefaultSize();
      if (location == null || this.frame == null) {
         this.centerOnScreen();
      }
   }

   public static boolean allCanClose() {
      MainWindow[] wins = windows.toArray(new MainWindow[0]);

      for (MainWindow win : wins) {
         if (!win.canCloseWithoutPrompt()) {
            return false;
         }
      }

      return true;
   }

   public static MainWindow findByFile(File file) {
      if (file == null) {
         return null;
      } else {
         File normalizedFile = FileUtils.normalize(file);

         for (MainWindow window : windows) {
            if (window.file != null && normalizedFile.equals(FileUtils.normalize(window.file))) {
               return window;
            }
         }

         return null;
      }
   }

   public static JFrame getWindow() {
      for (MainWindow window : windows) {
         if (!window.detached && window.frame != null && window.frame.isFocused()) {
            return window.frame;
         }
      }

      return null;
   }

   public static String latestSourcePath() {
      MainWindow[] wins = windows.toArray(new MainWindow[0]);
      String result = null;
      long maxCounter = -1L;

      for (MainWindow window : wins) {
         if (!window.detached && window.serial > maxCounter) {
            result = window.dataPath;
            maxCounter = window.serial;
         }
      }

      return result;
   }

   public static boolean isOpen(File file) {
      return findByFile(file) != null;
   }

   public static MainWindow open(ViewerActions actions, File file, boolean allowMissing, Component parent, List<NamedFileLocator> candidateFiles, SourceFile sourceHint, File fallbackFile) {
      MainWindow existing = findByFile(file);
      if (existing != null) {
         existing.setMinimized(false);
         existing.bringToFront();
         if (sourceHint != null) {
            existing.sourceFile = sourceHint.getFile();
         }

         existing.fallbackFile = fallbackFile;
         return existing;
      } else {
         MainWindow window = new MainWindow(actions, null, null, null, null, null, null, null, null);
         if (allowMissing && !file.exists()) {
            window.setFileFromPath(file);
         } else if (!window.loadFile(file, parent)) {
            window.discardWindow();
            return null;
         }

         window.centerOnScreen();
         if (candidateFiles != null && candidateFiles.size() > 0) {
            window.sourceFiles = candidateFiles;
         }

         if (sourceHint != null) {
            window.sourceFile = sourceHint.getFile();
         }

         window.fallbackFile = fallbackFile;
         window.setWindowShown(true);
         return window;
      }
   }

   public static MainWindow openAt(ViewerActions actions, File file, Component parent, int flags, String dataPath, String windowPosition, int state, int minWidth, int minHeight) {
      MainWindow window = new MainWindow(actions, (flags & 4) != 0 ? 1 : 0, flags, dataPath, windowPosition, state, minWidth, minHeight);
      if ((flags & 8) != 0) {
         window.setVisibleFlag(true);
      }

      if ((flags & 1) != 0) {
         window.setMinimized(true);
      }

      if ((flags & 2) != 0) {
         window.maximize();
      }

      window.setWindowShown(true);
      if (!file.exists()) {
         window.setFileFromPath(file);
      } else if (!window.loadFile(file, parent)) {
         window.discardWindow();
         return null;
      }

      return window;
   }

   public static boolean confirmAllSaved(boolean onlyModified, Component parent) {
      MainWindow[] wins = windows.toArray(new MainWindow[0]);
      boolean prompt = false;
      boolean all = false;

      for (MainWindow win : wins) {
         if (!win.detached && (!onlyModified || win.modified)) {
            if (win.file == null) {
               prompt = true;
               all = true;
            } else {
               all |= !win.save();
            }
         }
      }

      if (prompt) {
         String message = strings[66];
         OptionDialog.showError(parent, message);
      }

      return !all;
   }

   public static void setActions(ViewerActions actions) {
      MainWindow[] wins = windows.toArray(new MainWindow[0]);

      for (MainWindow window : wins) {
         window.viewer.setActions(actions);
         if (actions != null) {
            SourceFile sf = MainFrame.getInstance().getCurrentSource();
            window.defaultSourceFiles = SourceFiles.sourcesFor(
               sf == null ? null : sf.getDirectory(102),
               sf == null ? null : sf.getFile().getParentFile(),
               sf == null ? null : sf.getName(),
               MainFrame.getInstance().getSourceRoots()
            );
         }
      }
   }

   private static void initSharedLabels() {
      statusBar = new FormPanel();
      UiRefresher.addComponent(statusBar);
      lineLabel = new ContrastLabel(" ", ContrastLevel.BLUE, ContrastLevel.GREEN);
      lineLabel.setBorder(null);
      lineLabel.setVisible(false);
      eventLabel = new ContrastLabel(strings[137], ContrastLevel.BLUE, ContrastLevel.GREEN);
      eventLabel.setBorder(null);
      eventLabel.setVisible(false);
      hintLabel = new TruncatedLabel(" ");
      hintLabel.setBorder(null);
      hintLabel.setVisible(false);
      statusBar.add(lineLabel, 1176);
      statusBar.add(eventLabel, 1048);
      statusBar.add(hintLabel, 1304);
      statusBar.finishLayout();
   }

   private static long nextSerial() {
      long value = counter;
      counter = value + 1L;
      return value;
   }

   public boolean confirmClose(boolean fromWindowClose) {
      if (!this.detached && this.modified) {
         ChoiceResult result;
         if (this.file != null && fromWindowClose) {
            String prompt = strings[2];
            String title = strings[43];
            result = OptionDialog.chooseSaveDiscard(this.owner, prompt, title);
         } else {
            String message = strings[113];
            result = OptionDialog.confirmYes(this.owner, message) ? ChoiceResult.DISCARD : ChoiceResult.CANCEL;
         }

         return result == ChoiceResult.SAVE ? this.save() : result == ChoiceResult.DISCARD;
      } else {
         return true;
      }
   }

   @Override
   public void dockToDesktop() {
      if (this.internalFrame == null) {
         this.disposeDialogs();
         if (this.alwaysOnTopButton != null) {
            this.alwaysOnTopButton.setVisible(false);
         }

         if (this.alwaysOnTopMenuItem != null) {
            SwingHelper.setVisibleAndEnabled(this.alwaysOnTopMenuItem, false);
         }

         if (this.escapeButton != null) {
            this.escapeButton.setSelected(true);
         }

         super.dockToDesktop();
         this.viewer.refreshLayout();
      }
   }

   @Override
   public void undockToFrame() {
      if (this.frame == null) {
         this.disposeDialogs();
         if (this.alwaysOnTopButton != null) {
            this.alwaysOnTopButton.setVisible(true);
         }

         if (this.alwaysOnTopMenuItem != null) {
            SwingHelper.setVisibleAndEnabled(this.alwaysOnTopMenuItem, true);
         }

         super.undockToFrame();
         this.frame.setKeepOnTop(true);
         this.syncAlwaysOnTop();
         if (this.escapeButton != null) {
            this.escapeButton.setSelected(false);
         }

         this.getContentPane().revalidate();
         this.viewer.refreshLayout();
      }
   }

   public File getFile() {
      return this.file;
   }

   @Override
   public List<Component> getExtraComponents() {
      return this.componentList;
   }

   @Override
   public String getDisplayName() {
      return this.displayName;
   }

   public void updateMenus(MenuEntry[] entries) {
      int count = this.menu.getMenuComponentCount();

      for (int i = this.menuBase; i < count - 1; i++) {
         this.menu.remove(this.menuBase);
      }

      for (int i = 0; i < entries.length; i++) {
         JMenuItem item = new ActionMenuItem(entries[i].getLabel(), entries[i].getCommand());
         item.addActionListener(this.menuListener);
         this.menu.insert(item, this.menuBase + i);
      }
   }

   public boolean canCloseWithoutPrompt() {
      return this.detached || !this.modified;
   }

   @Override
   public boolean isRestorable() {
      return true;
   }

   public boolean loadFile(File file, Component parent) {
      File targetFile = file;
      String[] errorMessage = new String[1];
      Node xmlRoot = XmlHelper.parseXmlFile(targetFile, errorMessage);
      if (xmlRoot == null) {
         OptionDialog.showError(parent, strings[30] + file.getAbsolutePath() + strings[69] + errorMessage[0]);
         return false;
      } else {
         String filePath = targetFile.getAbsolutePath();
         MainWindow existing = findByFile(targetFile);
         if (existing != null) {
            String message;
            if (existing.title.equals(filePath)) {
               message = strings[44] + targetFile + strings[52];
            } else {
               message = strings[60] + filePath + strings[78] + existing.title + strings[123];
            }

            if (OptionDialog.confirm(parent, message, strings[34])) {
               existing.activate();
               return false;
            }

            // the file stays open elsewhere, so this window loads it as an untitled copy
            targetFile = null;
         }

         if (!this.confirmClose(false)) {
            return false;
         } else {
            try {
               this.viewer.loadXml(xmlRoot, 100);
               Document doc = (Document)xmlRoot;
               Element root = XmlHelper.requireRootElement(doc, strings[124]);
               Dimension minFrameSize = this.getRootPane().getMinimumSize();
               Dimension winSize = null;
               Element winSizeElement = XmlHelper.findChild(root, strings[97], false);
               if (winSizeElement != null) {
                  int w = XmlHelper.getInteger(winSizeElement, "");
                  int h = XmlHelper.getInteger(winSizeElement, "");
                  Dimension maxWin = this.getWindowSize().getSize();
                  w = Math.min(w, maxWin.width);
                  int mw = Math.max(w, minFrameSize.width);
                  h = Math.min(h, maxWin.height);
                  int mh = Math.max(h, minFrameSize.height);
                  winSize = new Dimension(mw, mh);
                  this.setInternalSize(mw, mh);
               }

               Dimension frameSize = null;
               Element frameSizeElement = XmlHelper.findChild(root, strings[92], false);
               if (frameSizeElement != null) {
                  int w = XmlHelper.getInteger(frameSizeElement, "");
                  int h = XmlHelper.getInteger(frameSizeElement, "");
                  Dimension maxFrame = this.getFrameSize().getSize();
                  w = Math.min(w, maxFrame.width);
                  int mw = Math.max(w, minFrameSize.width);
                  h = Math.min(h, maxFrame.height);
                  int mh = Math.max(h, minFrameSize.height);
                  frameSize = new Dimension(mw, mh);
                  this.setFrameSize(mw, mh);
               }

               Dimension screen = XmlHelper.getDimension(root, strings[121], false);
               if (screen != null) {
                  Dimension maxWin = this.getScreenSize().getSize();
                  screen.width = Math.min(screen.width, maxWin.width);
                  screen.width = Math.max(screen.width, minFrameSize.width);
                  screen.height = Math.min(screen.height, maxWin.height);
                  screen.height = Math.max(screen.height, minFrameSize.height);
               }

               if (this.frame != null && frameSize != null) {
                  this.setFrameSize(frameSize.width, frameSize.height);
               } else if (this.internalFrame != null && winSize != null) {
                  this.setInternalSize(winSize.width, winSize.height);
               } else if (screen != null) {
                  if (this.frame != null) {
                     this.setFrameSize(screen.width, screen.height);
                  } else if (this.internalFrame != null) {
                     this.setInternalSize(screen.width, screen.height);
                  }
               }

               this.dataPath = XmlHelper.getTextOrDefault(root, strings[14], false, null);
            } catch (XmlException e) {
               String message = strings[133]
                  + file.getAbsolutePath()
                  + strings[53]
                  + ErrorMessages.messageOf(e);
               OptionDialog.showError(parent, message);
               return false;
            }

            this.setFileFromPath(targetFile);
            this.setModified(false);
            return true;
         }
      }
   }

   @Override
   public void setWindowShown(boolean open) {
      super.setWindowShown(open);
      if (open) {
         MainFrame.getInstance().registerWindow(this.windowKey, this, this.getOwner());
      } else {
         MainFrame.getInstance().unregisterWindow(this, this.getOwner());
      }
   }

   @Override
   public void setDesktopVisible(boolean enabled) {
      super.setDesktopVisible(enabled);
      SwingHelper.setVisibleAndEnabled(this.escapeButton, enabled);
   }

   public void setExtraToolsVisible(boolean visible) {
      for (JComponent component : this.rightComponents) {
         if (component != null) {
            component.setVisible(visible);
         }
      }

      this.separator.setVisible(visible);
      this.buttonBar.validate();
   }

   @Override
   public void closeWindow(boolean confirmClose) {
      if (!confirmClose || this.confirmClose(true)) {
         this.getRootPane().transferFocus();
         MainFrame.getInstance().unregisterWindow(this, this.getOwner());
         super.releaseFrame();
         this.disposeDialogs();
         UiRefresher.removePostRefreshable(this.refreshable);
         MainFrame.getInstance().getMenuRegistry().removeListener(this.sessionListener);
         if (this.leftComponents != null) {
            MainFrame.getInstance().getTools().removeComponents(this.leftComponents);
         }

         if (this.rightComponents != null) {
            MainFrame.getInstance().getTools().removeComponents(this.rightComponents);
         }

         if (this.spacer != null) {
            MainFrame.getInstance().getTools().removeSpacer(this.spacer);
         }

         if (this.hostMenu != null) {
            MainFrame.getInstance().getTools().removeHostMenu(this.hostMenu);
         }

         if (this.pathMenu != null) {
            MainFrame.getInstance().getTools().removePathMenu(this.pathMenu);
         }

         this.viewer.release();
         windows.remove(this);
         super.disposeWindow();
         MainFrame.getInstance().getTools().refresh();
      }
   }

   public void updateSharedStatus() {
      if (statusBar == null) {
         initSharedLabels();
      }

      hintLabel.setVisible(this.statusLabel.isVisible());
      hintLabel.setText(this.statusLabel.getText());
      lineLabel.setVisible(this.contrastLabel.isVisible());
      lineLabel.setText(this.contrastLabel.getText());
      eventLabel.setVisible(this.warningLabel.isVisible());
      lineLabel.getParent().validate();
   }

   @Override
   public void updateToolBarVisibility() {
      this.topToolBar.setVisible(this.isToolBarShown());
   }

   @Override
   public void updateButtonBar() {
      if (this.buttonBar != null) {
         LayoutMode mode = this.getLayoutMode();
         if (this.internalFrame != null && mode == LayoutMode.SINGLE) {
            this.content.remove(this.buttonBar);
         } else if (this.content != null && !this.content.isAncestorOf(this.buttonBar)) {
            this.buttonBar.updateUI();
            this.buttonBar.setOrientation(0);
            this.content.add(this.buttonBar); // hidden constraint: the default place
         }

         this.updateToolBars();
         this.buttonBar.setVisible(this.isButtonBarShown());
      }
   }

   private void showSaveCopyDialog() {
      if (this.saveAsDialog != null && this.saveAsDialog.getDialog().getOwner() != this.owner) {
         this.saveAsDialog.getDialog().dispose();
         this.saveAsDialog = null;
      }

      if (this.saveAsDialog == null) {
         this.saveAsDialog = new ExtendedFileChooser(DialogType.SAVE, this.owner, strings[33], EnumSet.noneOf(ChooserOption2.class));
         this.saveAsDialog.addChoosableFileFilter(Suffixes.getConfig());
         this.saveAsDialog.initFilters();
         this.saveAsDialog.setFileFilter(Suffixes.getConfig());
         if (this.file != null) {
            File parent = this.file.getParentFile();
            if (parent != null) {
               this.saveAsDialog.setCurrentDirectory(parent);
            }
         } else {
            File parent = this.findStartDirectory();
            this.saveAsDialog.setCurrentDirectory(parent);
         }

         this.saveAsDialog.addActionListener(event -> {
            if (event.getActionCommand().equals(strings[10])) {
               File file = this.saveAsDialog.getSelectedFile();
               if (file == null) {
                  return;
               }

               MainWindow existing = findByFile(file);
               if (existing != null && existing != this) {
                  OptionDialog.showError(this.saveAsDialog, strings[60] + file.getAbsolutePath() + strings[29]);
                  return;
               }

               if (!ProjectFileGuard.warnOutsideProject(this.saveAsDialog, file)) {
                  return;
               }

               if (file.exists() && !OptionDialog.confirmFileAction(this.saveAsDialog, file)) {
                  return;
               }

               String content = this.createXml(this.saveAsDialog);
               if (content == null) {
                  return;
               }

               String errorMessage = FileUtils.writeText(file, StandardCharsets.UTF_8, false, content);
               if (errorMessage == null) {
                  this.saveAsDialog.setDialogVisible(false);
                  DragEventDispatcher.notifyDragEntered(file);
               } else {
                  OptionDialog.showError(this.saveAsDialog, strings[19] + errorMessage);
               }
            }
         });
      }

      this.saveAsDialog.setDialogTitle(strings[13] + this.title + strings[22]);
      this.saveAsDialog.setDialogVisible(true);
   }

   private void disposeDialogs() {
      if (this.openDialog != null) {
         this.openDialog.getDialog().dispose();
         this.openDialog = null;
      }

      if (this.saveDialog != null) {
         this.saveDialog.getDialog().dispose();
         this.saveDialog = null;
      }

      if (this.saveAsDialog != null) {
         this.saveAsDialog.getDialog().dispose();
         this.saveAsDialog = null;
      }

      this.viewer.closePopups();
   }

   private void discardWindow() {
   }

   final String buildSourceText() {
      File javaFile = this.sourceFile;
      File candidate = null;
      if (javaFile == null && this.file != null) {
         candidate = DebuggerPanel.findSourceFor(this.file);
         if (candidate != null && SourceFile.isProjectFile(candidate)) {
            javaFile = candidate;
         }
      }

      if (javaFile != null) {
         StringBuilder text = new StringBuilder();
         SourceFile sourceFile = SourceFile.forFile(javaFile);
         if (sourceFile != null) {
            for (File classFile : sourceFile.getFiles(32)) {
               String info = ClassInfo.summarize(classFile);
               if (info.length() != 0) {
                  if (text.length() != 0) {
                     text.append('\n');
                  }

                  text.append(info);
               }
            }

            return text.toString();
         }
      }

      if (this.fallbackFile != null) {
         candidate = this.fallbackFile;
      }

      return candidate == null ? "" : EditorTab.describeFile(candidate, SourceFile.forFile(candidate));
   }

   private ScopeView createViewerHost() {
      return new ScopeViewHost(this);
   }

   private JComponent createTopToolBar() {
      this.contrastLabel = new ContrastLabel(" ", ContrastLevel.BLUE, ContrastLevel.GREEN);
      this.contrastLabel.setBackground(Color.RED);
      this.contrastLabel.setBorder(null);
      this.contrastLabel.setVisible(false);
      this.warningLabel = new ContrastLabel(strings[102], ContrastLevel.BLUE, ContrastLevel.GREEN);
      this.warningLabel.setBorder(null);
      this.warningLabel.setVisible(false);
      this.topToolBar = new JToolBar();
      this.topToolBar.setMargin(new Insets(0, 0, 0, 0));
      this.updateToolBarVisibility();
      this.escapeButton = Buttons.createEscapeEnterButton(this.contrastLabel);
      if (!this.isDesktopVisible()) {
         SwingHelper.setVisibleAndEnabled(this.escapeButton, false);
      }

      this.escapeButton.addActionListener(this.actionListener);
      this.alwaysOnTopButton = Buttons.createAlwaysOnTopButton(this.contrastLabel);
      this.syncAlwaysOnTop();
      this.alwaysOnTopButton.addActionListener(this.actionListener);
      this.statusLabel = new TruncatedLabel(" ");
      this.statusLabel.setBorder(null);
      this.statusLabel.setVisible(false);
      this.topToolBar.add(this.escapeButton);
      this.topToolBar.add(this.alwaysOnTopButton);
      FileEntry2 jIcon = FileEntry2.create(FileKind.HIDE_SUBVIEWER, 10);
      FileEntry2 rIcon = FileEntry2.create(FileKind.SHOW_SUBVIEWER, 10);
      this.subviewerToggleA = new PanelTipToggleButtonA(this, jIcon, rIcon, strings[87], strings[25], this.contrastLabel);
      this.subviewerToggleA.setToolTipText("");
      this.subviewerToggleA.setActionCommand(strings[7]);
      this.subviewerToggleA.addActionListener(this.actionListener);
      this.topToolBar.add(this.subviewerToggleA);
      this.subviewerToggleB = new PanelTipToggleButtonB(
         this, FileEntry2.create(FileKind.HIDE_SUBVIEWER, 10), FileEntry2.create(FileKind.SHOW_SUBVIEWER, 10), strings[134], strings[56], this.contrastLabel
      );
      this.subviewerToggleB.setToolTipText("");
      this.subviewerToggleB.setActionCommand(strings[7]);
      this.subviewerToggleB.addActionListener(this.actionListener);
      this.componentList = new ArrayList<>();
      this.componentList.add(this.subviewerToggleB);
      this.topToolBar.add(new JLabel(" "));
      this.topToolBar.add(this.contrastLabel);
      this.topToolBar.add(new JLabel(" "));
      this.topToolBar.add(this.warningLabel);
      this.topToolBar.add(new JLabel(" "));
      this.topToolBar.add(this.statusLabel);
      return this.topToolBar;
   }

   private void createButtonBar() {
      this.buttonBar = Buttons.createPair();
      this.buttonBar.setMinimumSize(new Dimension(0, 0));
      this.browseButton = new BrowseDirButton(
         this, strings[105], strings[28], IconFactory.getIcon(IconKind.BROWSE_DIR), 0
      );
      this.buttonBar
         .addButtons(
            new AbstractButton[]{
               new ToolbarButton(strings[37], strings[127], IconFactory.getIcon(IconKind.OPEN), 0),
               new ToolbarButton(strings[129], strings[106], IconFactory.getIcon(IconKind.SAVE), 0),
               this.browseButton
            },
            this.actionListener
         );
      this.leftComponents = MainFrame.getInstance().getTools().createToolButtons(new ToolbarAdapter(this));
      this.buttonBar.addGap();

      for (JComponent component : this.leftComponents) {
         this.buttonBar.add(component);
      }

      this.buttonBar.addGap();
      this.spacer = MainFrame.getInstance().getTools().createSpacer();
      this.buttonBar.add(this.spacer);
      this.separator = ButtonBar2.createSeparator();
      this.buttonBar.add(this.separator);
      this.rightComponents = MainFrame.getInstance().getTools().createPathTools(true, () -> this.dataPath);

      for (JComponent component : this.rightComponents) {
         this.buttonBar.add(component);
      }

      this.buttonBar.setMenuBarHost(this.createMenuBarHost());
      this.setExtraToolsVisible(true);
   }

   private String buildTitlePath() {
      String suffix = this.modified ? strings[73] : "";
      return FileUtils.formatTitle(this.title, this.file, suffix);
   }

   private File findStartDirectory() {
      if (this.file != null) {
         File parent = this.file.getParentFile();
         if (parent != null) {
            return parent;
         }
      }

      SourceFile sourceFile = MainFrame.getInstance().getCurrentSource();
      if (sourceFile != null) {
         List<NamedFileLocator> active = SourceFiles.sourcesFor(sourceFile.getDirectory(102), sourceFile.getFile().getParentFile(), sourceFile.getName(), null);
         if (active.size() > 0) {
            return active.get(0).getDirectory();
         }
      }

      return MainFrame.getInstance().getDefaultDirectory();
   }

   private String createXml(Component dialog) {
      Document xmlDoc;
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         DocumentBuilder builder = factory.newDocumentBuilder();
         xmlDoc = builder.newDocument();
      } catch (ParserConfigurationException e) {
         return null;
      }

      Element rootElement = this.viewer.toXml(xmlDoc);
      XmlHelper.appendDimensionElement(xmlDoc, rootElement, strings[88], this.getRootPane().getSize());
      XmlHelper.appendRectangleElement(xmlDoc, rootElement, strings[90], this.getBounds());
      XmlHelper.appendBooleanElement(xmlDoc, rootElement, strings[107], this.isMaximizedState());
      XmlHelper.appendNonNullElement(xmlDoc, rootElement, strings[18], this.dataPath);
      xmlDoc.appendChild(rootElement);
      XmlHelper.removeNamespaceAttributes(xmlDoc);
      String[] message = new String[1];
      String content = XmlHelper.toXmlString(xmlDoc, 2, true, message);
      if (content == null && message[0] != null) {
         String saveError = strings[146] + message[0];
         OptionDialog.showError(dialog, saveError);
      }

      return content;
   }

   private void onAction(ActionEvent event) {
      String command = event.getActionCommand();
      if (command.isEmpty()) { // a hidden command matches none of the hidden commands below
         return;
      }
      boolean flag = false;
      if (event.getSource() instanceof AbstractButton) {
         flag = ((AbstractButton)event.getSource()).isSelected();
      }

      if (command.equals(strings[31]) && this.internalFrame == null) {
         this.showOpenDialog();
      } else if (command.equals(strings[94])) {
         if (this.file == null) {
            this.showSaveAsDialog();
         } else {
            this.save();
         }
      } else if (command.equals(strings[32])) {
         this.showSaveAsDialog();
      } else if (command.equals(strings[131])) {
         this.showSaveCopyDialog();
      } else if (command.equals(strings[23])) {
         if (this.file != null) {
            MainFrame.getInstance().openFile(this.file);
         }
      } else if (command.equals(strings[103])) {
         if (this.confirmClose(false)) {
            this.viewer.clearAll();
         }
      } else if (command.equals(strings[79])) {
         this.closeWindow(true);
      } else if (command.equalsIgnoreCase(strings[91])) {
         if (this.frame != null && this.frame.isAlwaysOnTop() != flag) {
            this.frame.setKeepOnTop(flag);
            this.syncAlwaysOnTop();
         }
      } else if (command.equals(strings[118])) {
         this.showSettings();
      } else if (command.equals(strings[70])) {
         this.viewer.deleteSelection();
      } else if (command.equals(strings[110])) {
         this.viewer.deleteAll();
      } else if (command.equals(strings[45])) {
         this.viewer.selectAll();
      } else if (command.equals(strings[86])) {
         this.showNameDialog();
      } else if (command.equals(strings[99])) {
         if (this.viewer.isFlattened() != flag) {
            this.setModified(true);
            this.viewer.setFlattened(flag);
         }
      } else if (command.equals(strings[46])) {
         if (this.viewer.isWordWrap() != flag) {
            this.setModified(true);
            this.viewer.setWordWrap(flag);
            this.viewer.repaint();
         }
      } else if (command.equals(strings[27])) {
         final GridSettings marginsAttrs = this.viewer.getMargins();
         final String title = strings[119];
         MarginDialog.showMarginDialog(this.owner, marginsAttrs, title, 100, newValue -> {
            if (!this.viewer.getMargins().equals(newValue)) {
               this.setModified(true);
               this.viewer.setMargins(newValue);
               this.viewer.repaint();
            }
         });
      } else if (command.equals(strings[98])) {
         this.viewer.setAllExpanded(true);
      } else if (command.equals(strings[38])) {
         this.viewer.setAllExpanded(false);
      } else if (command.equals(strings[42])) {
         this.setExtraToolsVisible(flag);
      } else if (command.equals(strings[4])) {
         this.viewer.setGridShown(flag);
      } else if (command.startsWith(strings[57])) {
         new MainWindow(this.viewer.getActions(), null, null, null, null, null, null, null, null).setWindowShown(true);
      } else if (command.equals(strings[132])) {
         if (this.internalFrame != null) {
            this.undockToFrame();
         }
      } else if (command.equals(strings[64])) {
         if (this.internalFrame == null) {
            this.dockToDesktop();
         }
      } else if (!command.equals(strings[61]) && !command.equals(strings[16])) {
         if (!command.equals("")) {
            MainFrame.getInstance().dispatchAction(event);
         }
      } else {
         this.setSubviewersHidden(flag);
      }
   }

   private List<JMenu> createMenus() {
      List<JMenu> result = new ArrayList<>();
      ActionMenu recentMenu = new ActionMenu(1, strings[74], 'o', null, false, MainFrame.createRecentItems(), this.actionListener);
      ActionMenu fileMenu = new ActionMenu(
            65535,
            strings[36],
            'F',
            null,
            false,
            new Object[]{
               new MenuLabel(strings[108], 'w'),
               new ActionMenuItem(65535, strings[21]),
               new ActionMenuItem(65535, strings[130]),
               new ActionMenuItem(3, strings[37], 'p', null, 0, 0, null),
               new ActionMenuItem(1, strings[47], 'y', null, 0, 0, null),
               new ActionMenuItem(65535, strings[101], 'l', null, 87, SwingHelper.platformFlags, null),
               recentMenu,
               null,
               new ActionMenuItem(65535, strings[129], '\u0000', null, 83, SwingHelper.platformFlags, null),
               new ActionMenuItem(strings[147]),
               new ActionMenuItem(65535, strings[58], '\u0000', null, 83, SwingHelper.platformFlags | 64, null),
               new ActionMenuItem(1, strings[144]),
               new MenuSeparator(1),
               new MenuLabel(strings[93]),
               new MenuLabel(strings[111]),
               null,
               this.sharedMenuItems[0],
               strings[41],
               new ActionMenuItem(1, strings[51], 'x', null, 81, SwingHelper.platformFlags, null),
            },
            this.actionListener
         );
      // the shared item keeps its own listener
      this.sharedMenuItems[0].removeActionListener(this.actionListener);
      result.add(fileMenu);
      result.add(
         new ActionMenu(
            65535,
            strings[95],
            'E',
            null,
            false,
            new Object[]{
               new ActionMenuItem(65535, strings[135]),
               new ActionMenuItem(65535, strings[1]),
               new ActionMenuItem(65535, strings[0]),
               new ActionMenuItem(65535, strings[59]),
               new ActionMenuItem(1, strings[67])
            },
            this.actionListener
         )
      );
      boolean alwaysOnTop = this.frame != null && this.frame.isAlwaysOnTop();
      this.alwaysOnTopMenuItem = new MenuCheckItem(strings[120], 'w', alwaysOnTop);
      SwingHelper.setVisibleAndEnabled(this.alwaysOnTopMenuItem, this.frame != null);
      MenuCheckItem flattenItem = new MenuCheckItem(strings[125], this.viewer.isFlattened());
      MenuCheckItem wordWrapItem = new MenuCheckItem(strings[3], this.viewer.isWordWrap());
      ActionMenu viewMenu = new ActionMenu(
         65535,
         strings[26],
         '\u0000',
         null,
         false,
         new Object[]{flattenItem, wordWrapItem, strings[35]},
         this.actionListener
      );
      ActionMenu macroMenu = new ActionMenu(
         65535, strings[24], '\u0000', null, false, new Object[]{new ActionMenuItem(strings[71]), new ActionMenuItem(strings[40])}, this.actionListener
      );
      this.subviewerMenuItem = new MenuCheckItem(strings[112], false);
      this.canvasOptionItem = new MenuCheckItem(strings[136], this.viewer.isCanvasOptionOn());
      result.add(
         new ActionMenu(
            65535,
            strings[81],
            'V',
            null,
            false,
            new Object[]{
               new MenuCheckItem(strings[72], true),
               this.subviewerMenuItem,
               this.canvasOptionItem,
               viewMenu,
               macroMenu,
               new MenuSeparator(1),
               new MenuLabel(strings[55]),
               new MenuLabel(strings[141]),
               new MenuLabel(strings[15]),
               new MenuLabel(strings[65]),
               new MenuLabel(strings[62]),
               new MenuLabel(strings[128]),
               this.alwaysOnTopMenuItem
            },
            this.actionListener
         )
      );
      this.hostMenu = MainFrame.getInstance().getTools().createHostMenu(new HostAdapter(this));
      result.add(this.hostMenu);
      this.pathMenu = MainFrame.getInstance().getTools().createPathMenu(() -> this.dataPath);
      result.add(this.pathMenu);
      result.add(new MenuLabel(strings[9]));
      result.add(new MenuLabel(strings[39]));
      result.add(new MenuLabel(strings[96]));
      result.add(new MenuLabel(strings[142]));
      this.menu = new ActionMenu(
         65535,
         strings[122],
         'H',
         null,
         false,
         new Object[]{
            new ActionMenuItem(65535, strings[126], '\u0000', null, 112, 0, strings[140]),
            new ActionMenuItem(strings[82], strings[114]),
            new ActionMenuItem(strings[138], strings[54]),
            new ActionMenuItem(strings[83], strings[48])
         },
         this.menuListener
      );
      result.add(this.menu);
      this.menu.addItem(strings[76], this.actionListener);
      this.menu.addItem(strings[100], this.actionListener);
      this.menuBase = this.menu.getMenuComponentCount();
      this.menu.addItem(strings[80], this.actionListener);
      this.updateMenus(MainFrame.getInstance().getMenuRegistry().getEntries());
      MainFrame.getInstance().getMenuRegistry().addListener(this.sessionListener);
      return result;
   }

   private void showOpenDialog() {
      if (this.openDialog != null && this.openDialog.getDialog().getOwner() != this.owner) {
         this.openDialog.getDialog().dispose();
         this.openDialog = null;
      }

      if (this.openDialog == null) {
         this.openDialog = new ExtendedFileChooser(DialogType.OPEN, this.owner, strings[33], EnumSet.noneOf(ChooserOption2.class));
         this.openDialog.addChoosableFileFilter(Suffixes.getConfig());
         this.openDialog.initFilters();
         this.openDialog.setFileFilter(Suffixes.getConfig());
         File parent = this.findStartDirectory();
         this.openDialog.setCurrentDirectory(parent);
         this.openDialog.addActionListener(event -> {
            if (event.getActionCommand().equals(strings[85])) {
               File file = this.openDialog.getSelectedFile();
               if (file == null) {
                  return;
               }

               if (this.loadFile(file, this.openDialog)) {
                  this.openDialog.setDialogVisible(false);
               }
            }
         });
      }

      this.openDialog.setDialogVisible(true);
   }

   private boolean confirmSourceLocation(File file, Component dialog) {
      if (this.candidateFiles != null && this.candidateFiles.size() != 0 && !SourceFiles.matchesAny(this.candidateFiles, file)) {
         String className = this.viewer.getActions() == null ? strings[63] : strings[104];
         String msg = strings[117] + className + strings[20] + SourceFiles.joinSources(this.candidateFiles) + "";
         return !OptionDialog.confirm(dialog, msg, strings[145]);
      } else {
         return true;
      }
   }

   private void showSaveAsDialog() {
      if (this.saveDialog != null && this.saveDialog.getDialog().getOwner() != this.owner) {
         this.saveDialog.getDialog().dispose();
         this.saveDialog = null;
      }

      if (this.saveDialog == null) {
         this.saveDialog = new ExtendedFileChooser(DialogType.SAVE, this.owner, strings[8], EnumSet.noneOf(ChooserOption2.class));
         this.saveDialog.addChoosableFileFilter(Suffixes.getConfig());
         this.saveDialog.initFilters();
         this.saveDialog.setFileFilter(Suffixes.getConfig());
         this.saveDialog.addActionListener(event -> {
            if (event.getActionCommand().equals(strings[85])) {
               File file = this.saveDialog.getSelectedFile();
               if (file == null) {
                  return;
               }

               MainWindow existing = findByFile(file);
               if (existing != null && existing != this) {
                  OptionDialog.showError(this.saveDialog, strings[60] + file.getAbsolutePath() + strings[49]);
                  return;
               }

               if (!ProjectFileGuard.warnOutsideProject(this.saveDialog, file)) {
                  return;
               }

               if (!this.confirmSourceLocation(file, this.saveDialog)) {
                  return;
               }

               if (file.exists() && !FileUtils.isSameFile(file, this.file) && !OptionDialog.confirmFileAction(this.saveDialog, file)) {
                  return;
               }

               String content = this.createXml(this.saveDialog);
               if (content == null) {
                  return;
               }

               String errorMessage = FileUtils.writeText(file, StandardCharsets.UTF_8, false, content);
               if (errorMessage == null) {
                  this.saveDialog.setDialogVisible(false);
                  this.setFileFromPath(file);
                  this.setModified(false);
                  DragEventDispatcher.notifyDragEntered(file);
               } else {
                  OptionDialog.showError(this.saveDialog, strings[84] + errorMessage);
               }
            }
         });
      }

      if (this.sourceFiles != null) {
         this.candidateFiles = this.sourceFiles;
      } else if (this.viewer.getActions() != null) {
         SourceFile sf = MainFrame.getInstance().getCurrentSource();
         this.candidateFiles = SourceFiles.sourcesFor(
            sf == null ? null : sf.getDirectory(102),
            sf == null ? null : sf.getFile().getParentFile(),
            sf == null ? null : sf.getName(),
            MainFrame.getInstance().getSourceRoots()
         );
      } else {
         this.candidateFiles = this.defaultSourceFiles;
      }

      if (this.candidateFiles != null && this.candidateFiles.size() > 0) {
         NamedFileLocator namedSource = this.candidateFiles.get(0);
         this.saveDialog.setCurrentDirectory(namedSource.getDirectory());
         this.saveDialog.setSelectedFile(SourceFiles.nextFreeFile(namedSource));
      } else if (this.file != null) {
         File parent = this.file.getParentFile();
         if (parent != null) {
            this.saveDialog.setCurrentDirectory(parent);
         }
      } else {
         File parent = LineHeights.getFile();
         this.saveDialog.setCurrentDirectory(parent);
         String baseName = Suffixes.getBaseName();
         File selected = new File(parent, baseName + Suffixes.getExtension());

         for (int serial = 2; selected.exists(); serial++) {
            selected = new File(parent, baseName + "" + serial + Suffixes.getExtension());
         }

         this.saveDialog.setSelectedFile(selected);
      }

      this.saveDialog.setDialogVisible(true);
   }

   private boolean save() {
      String content = this.createXml(this.content);
      if (content == null) {
         return false;
      } else {
         boolean existed = this.file.exists();
         String errorMessage = FileUtils.writeText(this.file, StandardCharsets.UTF_8, false, content);
         if (errorMessage != null) {
            OptionDialog.showError(this.saveDialog, strings[77] + errorMessage);
            return false;
         } else {
            this.setModified(false);
            if (!existed) {
               DragEventDispatcher.notifyDragEntered(this.file);
            }

            return true;
         }
      }
   }

   private void syncAlwaysOnTop() {
      if (this.frame != null) {
         boolean alwaysOnTop = this.frame.isAlwaysOnTop();
         if (this.alwaysOnTopButton != null && this.alwaysOnTopButton.isSelected() != alwaysOnTop) {
            this.alwaysOnTopButton.setSelected(alwaysOnTop);
         }

         if (this.alwaysOnTopMenuItem != null && this.alwaysOnTopMenuItem.isSelected() != alwaysOnTop) {
            this.alwaysOnTopMenuItem.setSelected(alwaysOnTop);
         }
      }
   }

   private void showNameDialog() {
      if (this.entryDialog == null) {
         this.entryDialog = new EntryListDialog2(this.owner, new TitleBinding(this));
      }

      String defaultName = this.title;
      if (this.file != null) {
         defaultName = Suffixes.stripSuffix(this.file.getName());
         if (defaultName == null) {
            defaultName = this.file.getName();
         }
      }

      this.entryDialog.showDialog(this.content, defaultName);
   }

   private void setFileFromPath(File file) {
      if (file == null && this.detached) {
         this.updateTitle();
      } else {
         String updatedTitle;
         if (file == null) {
            this.file = null;
            updatedTitle = strings[139] + untitledCount + "";
            untitledCount++;
         } else {
            updatedTitle = file.getAbsolutePath();
            this.file = file;
         }

         this.title = updatedTitle;
         this.updateBrowseButton();
         this.updateTitle();
      }
   }

   final void setModified(boolean value) {
      if (value != this.modified) {
         this.modified = value;
         this.updateTitle();
      }
   }

   private void setSubviewersHidden(boolean hidden) {
      this.viewer.setSubviewersVisible(!hidden);
      this.subviewerToggleA.setSelected(hidden);
      this.subviewerToggleB.setSelected(hidden);
      if (this.subviewerMenuItem != null) {
         this.subviewerMenuItem.setSelected(hidden);
      }
   }

   final void updateTitle() {
      String title;
      if (this.detached) {
         if (this.baseTitle == null) {
            title = strings[50];
            this.displayName = strings[6];
            this.windowKey = strings[12];
         } else {
            title = strings[68] + this.baseTitle;
            this.displayName = this.baseTitle;
            this.windowKey = strings[143] + this.displayName + "";
         }
      } else {
         title = this.buildTitlePath() + strings[89];
         String label = this.modified ? strings[115] : "";
         String name;
         if (this.file != null) {
            name = this.file.getName() + label;
         } else {
            name = this.title + label;
         }

         this.displayName = name;
         this.windowKey = strings[11] + this.displayName + "";
      }

      this.setWindowTitle(title);
      MainFrame.getInstance().updateWindowTitle(this.windowKey, this, this.getOwner());
   }

   private void updateBrowseButton() {
      this.browseButton.setEnabled(true);
   }

   final void setStatusText(String ptrText, String dataText, boolean showOverloadHint) {
      if (ptrText == null) {
         this.statusLabel.setVisible(false);
      } else {
         this.statusLabel.setText(ptrText);
         this.statusLabel.setVisible(true);
      }

      if (dataText == null) {
         this.contrastLabel.setVisible(false);
         this.warningLabel.setVisible(false);
      } else {
         this.contrastLabel.setText(dataText);
         this.contrastLabel.setVisible(true);
         this.warningLabel.setVisible(showOverloadHint);
      }

      this.contrastLabel.getParent().validate();
      if (getActive() == this) {
         this.updateSharedStatus();
      }
   }

   @Override
   protected void onActivated() {
      super.onActivated();
      this.updateSharedStatus();
   }

   @Override
   protected void onDeactivated() {
      this.disposeDialogs();
      super.onDeactivated();
   }

   @Override
   protected void onCloseRequested() {
      this.closeWindow(true);
   }

   @Override
   protected JComponent createStatusBar() {
      initSharedLabels();
      return statusBar;
   }

   @Override
   protected JToolBar getButtonBar() {
      return this.buttonBar;
   }

   @Override
   protected void computeDefaultSize() {
      Dimension d = this.getScreenSize().getSize();
      int w;
      int h;
      if (this.detached) {
         w = d.width / 3;
         h = d.height / 2;
      } else {
         w = d.width / 2;
         h = d.height / 2;
      }

      Dimension minContentSize = this.getRootPane().getMinimumSize();
      w = Math.max(w, minContentSize.width);
      h = Math.max(h, minContentSize.height);
      this.setDefaultSize(w, h);
   }

   @Override
   protected StringBuilder buildSessionText() {
      if (this.file == null) {
         return null;
      } else {
         StringBuilder result = new StringBuilder();
         result.append("");
         if (this.isHiddenState()) {
            result.append("");
         } else {
            result.append(this.isIconifiedState() ? "" : "");
         }

         result.append(this.frame == null ? '0' : '1');
         result.append(this.internalFrame != null && this.internalFrame.isMaximum() || this.internalFrame == null && this.maximized ? '1' : '0');
         result.append(this.isPinned() ? "" : "");
         result.append(this.getPositionText());
         result.append(NumberText.toHex(this.getOwner().getIndex(), 6));
         int windowState = 0;
         if (this.frame != null) {
            windowState = this.frame.getExtendedState();
         }

         result.append(NumberText.toHex(windowState, 6));
         boolean alwaysOnTop = this.frame != null && this.frame.isAlwaysOnTop();
         int value = MainFrame.getInstance().getDesktopIndex(this.getOwner());
         if (value != 0) {
            value *= 2;
            if (alwaysOnTop) {
               value++;
            }

            result.append((char)(48 + value));
         } else {
            result.append(alwaysOnTop ? "" : "");
         }

         result.append('\n');
         result.append(cipher.encodeFilename(this.file.getAbsolutePath()));
         return result;
      }
   }

   private static char[] toCharArray(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x2a;
      }

      return chars;
   }

   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 13;
               break;
            case 1:
               mask = 104;
               break;
            case 2:
               mask = 17;
               break;
            case 3:
               mask = 4;
               break;
            case 4:
               mask = 88;
               break;
            case 5:
               mask = 100;
               break;
            default:
               mask = 42;
               break;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   static {
      // decodes the string table from two length-prefixed blocks
      String[] decoded = new String[148];
      java.util.Arrays.fill(decoded, "");
      int decodedCount = 0;
      String encoded = "";
      int length = "".length();
      char chunkSize = 29;
      int index = -1;

      chunks:
      while (length > 0) {
         int key = 92;
         index++;
         String chunk = encoded.substring(index, index + chunkSize);
         int stage = -1;

         while (true) {
            String decodedPart = decodeString(key, toCharArray(chunk));
            switch (stage) {
               case 0:
                  decoded[decodedCount++] = decodedPart;
                  if ((index += chunkSize) < length) {
                     chunkSize = encoded.charAt(index);
                     break;
                  }

                  break chunks;
               default:
                  decoded[decodedCount++] = decodedPart;
                  if ((index += chunkSize) < length) {
                     chunkSize = encoded.charAt(index);
                     continue chunks;
                  }

                  encoded = "";
                  length = "".length();
                  chunkSize = 43;
                  index = -1;
                  break;
            }

            key = 103;
            index++;
            chunk = encoded.substring(index, index + chunkSize);
            stage = 0;
         }
      }

      strings = decoded;
      windows = new HashSet<>();
      cipher = Cipher.getInstance();
      untitledCount = 1;
   }
}
