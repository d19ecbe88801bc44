package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class DebuggerPanel extends JPanel implements HistoryCallback {

   private static final int MASK_BIT1 = 1 << 0;
   private static final int MASK_BIT2 = 1 << 1;
   private static final int MASK_BIT3 = 1 << 2;
   private static final int MASK_BIT4 = 1 << 3;
   private static final int MASK_BIT5 = 1 << 4;
   private static final int MASK_BIT6 = 1 << 5;
   private static final int MASK_BIT7 = 1 << 6;
   private static final int MASK_BIT8 = 1 << 7;


   static String pluginNames;

   private JSplitPane topSplit;
   private JSplitPane bottomSplit;
   private FormPanel watchPanel;

   private ComponentOwner variableView;
   private ResizablePanel threadView;
   private ParentPanel classView;

   private StackPanel stackView;
   private SelectionPanel sourceView;

   DebugSession session;
   private boolean dimmed;

   private transient SessionStateListener stateListener = new MessageDispatcher(this);

   private transient ItemChangeListener threadListener = event ->
   {
      DebugSession debugSession = event.getSession();
      SwingUtilities.invokeLater(() ->
         {
            if (debugSession != session) {
               return;
            }

            updateSelectionMask(event);
         });
   };

   private transient FlagEventListener eventListener = event ->
   {
      DebugSession debugSession = event.getSession();
      SwingUtilities.invokeLater(() ->
         {
            if (debugSession != session) {
               return;
            }

            updateViewMask(event);
         });
   };

   private JPanel controlPanel;
   private HistoryComboBox expressionField;
   private JButton evaluateButton;
   private FormatSettingsDialog styleDialog;

   OutputFormat mode = OutputFormat.DEFAULT;

   List<String> sourcePaths;
   List<String> classPaths;

   private boolean firstShow;
   private boolean spooling;
   private boolean stepSizeSet;
   boolean autoStep;
   private boolean autoResume;

   private List<DialogListener> sessionHooks;

   private List<Task> refreshers;
   private ContentManager contentManager;
   private Map<ActionMenu, Task> menuRefreshers;
   private Map<List<JComponent>, Task> groupRefreshers;
   private int enableMask;
   private int runState;
   private int selectionMask;
   private int viewMask;
   private JDialog messageDialog;
   private JTextArea messageArea;
   private Set<ActionMenu> menuItems;
   private Map<JComponent, Integer> componentMasks;

   private ActionListener commandListener;

   private static final String[] stringTable;
   static {
      // Decodes the string table chunk by chunk, then builds the plugin name patterns.
      String[] strings = new String[116];
      java.util.Arrays.fill(strings, "");
      int count = 0;
      String data = "";
      int dataLength = ""
              .length();
      char chunkLength = '\u0007';
      int pos = -1;
      outer:
      while (dataLength > 0) {
         int key = 29;
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String decoded = decode(key, unmask(chunk));
            switch (stage) {
               case 0:
               {
                  strings[count++] = decoded;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     break;
                  }
                  break outer;
               }
               default:
                  strings[count++] = decoded;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  dataLength = ""
                          .length();
                  chunkLength = '\u000b';
                  pos = -1;
                  break;
            }
            key = 34;
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      stringTable = strings;

      StringBuilder buf = new StringBuilder();
      for (String name : PrefixTable.getNames())
      {
         if (buf.length() > 0)
            buf.append(' ');
         buf.append(name);
         buf.append('*');
      }
      pluginNames = buf.toString();
   }

   public DebuggerPanel()
   {
      super(false);
      parsePaths(pluginNames, false);
      parsePaths(pluginNames, true);

      firstShow = true;
      refreshers = new ArrayList();
      contentManager = new ContentManager();
      contentManager.setListener(displays ->
         {
            if (session != null)
               session.displaysChanged(displays);
         });
      menuRefreshers = new HashMap();
      groupRefreshers = new HashMap();
      menuItems = new HashSet();
      componentMasks = new HashMap();

      commandListener = new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            String command = event.getActionCommand();
            boolean value = false;
            if (event.getSource() instanceof CheckBoxField)
            {
               CheckBoxField field = (CheckBoxField)event.getSource();
               value = field.isChecked();
            }
            else if (event.getSource() instanceof AbstractButton)
            {
               AbstractButton button = (AbstractButton)event.getSource();
               value = button.isSelected();
            }

            handleCommand(command, value, null);
         }
      };

      setLayout(new BorderLayout());

      viewMask = MASK_BIT6;
      runState = MASK_BIT1;
      selectionMask = 6;
      updateMenus();

      ButtonBar2 bar = createStepPanel(false, null);
      add(bar, stringTable[57].isEmpty() ? null : stringTable[57]);

      topSplit = new JSplitPane(0);
      topSplit.setOneTouchExpandable(true);
      stackView = new StackPanel();
      JScrollPane scrollPane = new JScrollPane(stackView);
      scrollPane.setPreferredSize(new Dimension(0, 0));
      scrollPane.setMinimumSize(new Dimension(0, 0));
      JPanel panel = new JPanel(false);
      panel.setLayout(new BorderLayout());
      JLabel label = new JLabel(stringTable[4]);
      label.setHorizontalAlignment(0);
      panel.add(label, stringTable[110].isEmpty() ? null : stringTable[110]);
      panel.add(scrollPane, stringTable[75].isEmpty() ? null : stringTable[75]);
      topSplit.setTopComponent(panel);

      bottomSplit = new JSplitPane(0);
      bottomSplit.setOneTouchExpandable(true);
      topSplit.setBottomComponent(bottomSplit);

      sourceView = new SelectionPanel();
      panel = new JPanel(false);
      panel.setLayout(new BorderLayout());
      label = new JLabel(stringTable[81]);
      label.setHorizontalAlignment(0);
      panel.add(label, stringTable[110].isEmpty() ? null : stringTable[110]);
      panel.add(sourceView.getComponent(), stringTable[72].isEmpty() ? null : stringTable[72]);
      bottomSplit.setTopComponent(panel);

      JTabbedPane tabbedPane = new JTabbedPane();

      variableView = new ComponentOwner(false, true, true, stringTable[112]);
      variableView.setMenuFactory(DebugMenus::createMenu);
      scrollPane = new JScrollPane(variableView);
      scrollPane.setPreferredSize(new Dimension(0, 0));
      scrollPane.setMinimumSize(new Dimension(0, 0));
      JPanel panel2 = new JPanel(false);
      panel2.setLayout(new BorderLayout());
      panel2.add(scrollPane, stringTable[72].isEmpty() ? null : stringTable[72]);
      tabbedPane.addTab(stringTable[5], panel2);

      classView = new ParentPanel();
      tabbedPane.addTab(stringTable[25], new JScrollPane(classView));

      controlPanel = new JPanel(false);
      controlPanel.setLayout(new BorderLayout());
      ButtonBar2 instBar = createInstanceToolbar();
      controlPanel.add(instBar, stringTable[110].isEmpty() ? null : stringTable[110]);

      threadView = new ResizablePanel();
      scrollPane = new JScrollPane(threadView);
      scrollPane.setPreferredSize(new Dimension(0, 0));
      scrollPane.setMinimumSize(new Dimension(0, 0));
      controlPanel.add(scrollPane, stringTable[72].isEmpty() ? null : stringTable[72]);

      FormPanel expressionRow = new FormPanel();
      expressionRow.add(new TitleLabel(stringTable[96]), 1539);
      expressionField = new ExpressionComboBox(this, true, stringTable[99]);
      expressionRow.add(expressionField, 10);
      evaluateButton = new JButton(stringTable[42]);
      evaluateButton.setDefaultCapable(false);
      evaluateButton.addActionListener(commandListener);
      evaluateButton.setEnabled(false);
      expressionRow.add(evaluateButton, 129);
      controlPanel.add(expressionRow, stringTable[2].isEmpty() ? null : stringTable[2]);

      bottomSplit.setBottomComponent(tabbedPane);

      JPanel topPanel = new JPanel(false);
      topPanel.setLayout(new BorderLayout());
      topPanel.add(topSplit, stringTable[72].isEmpty() ? null : stringTable[72]);

      watchPanel = new FormPanel();
      watchPanel.addLabel(stringTable[26], 1280);
      watchPanel.add(getDisplayPanel(), 1026);
      watchPanel.finishLayout();
      watchPanel.setVisible(false);
      topPanel.add(watchPanel, stringTable[110].isEmpty() ? null : stringTable[110]);
      add(topPanel, stringTable[72].isEmpty() ? null : stringTable[72]);
   }

   public static File findSourceFor(File file)
   {
      File folder = file.getParentFile();
      if (folder == null)
         return null;

      String name = FileTypes.getBaseName(file.getName());
      if (name == null)
         return null;
      int dot = name.lastIndexOf('.');
      if (dot >= 0)
         name = name.substring(0, dot);

      // See if an open project uses this folder.
      for (SourceFile s : SourceFile.getAll())
      {
         File dir = s.getDirectory(102);
         if (folder.equals(dir))
            return s.getFile();
      }

      // Search the folder on disk.
      File[] dirListing = folder.listFiles();
      if (dirListing == null)
         return null;
      String fname = name + SourceFile.getExtension();
      for (int idx = 0; idx < dirListing.length; ++idx)
         if (dirListing[idx].getName().equals(fname))
         {
            SourceFile s = SourceFile.wrap(dirListing[idx]);
            if (s != null)
               return s.getFile();
         }

      // Look for a matching file in this folder.
      fname = name + stringTable[100];
      for (int idx = 0; idx < dirListing.length; ++idx)
         if (dirListing[idx].getName().equals(fname))
            return dirListing[idx];

      // Check every project file in this folder.
      for (int idx = 0; idx < dirListing.length; ++idx)
      {
         if (!SourceFile.isProjectFile(dirListing[idx]))
            continue;
         SourceFile s = SourceFile.wrap(dirListing[idx]);
         if (s == null)
            continue;
         File sourceFile = null;
         for (File item : s.getFiles(1))
            if (SourceFiles.getClassName(item,
                              EditorTab.readPackageName(item)).
                equals(name))
            {
               sourceFile = item;
               break;
            }
         if (sourceFile != null)
            return s.getFile();
      }

      return null;
   }

   static String joinWords(List<String> items)
   {
      StringBuilder s0 = new StringBuilder();
      s0.append(stringTable[44]);
      Iterator it = items.iterator();
      while (it.hasNext())
      {
         s0.append(" ");
         s0.append((String)it.next());
      }
      return s0.toString();
   }

   public void addSessionHook(DialogListener hook)
   {
      if (sessionHooks == null)
         sessionHooks = new ArrayList();
      sessionHooks.add(hook);
   }

   /**
    * Returns true if not in the workbench, if the workbench project is not
    * the given one, or if the user chooses to go on.
    */
   public boolean confirmWorkbenchSwitch(Component parent, SourceFile solution)
   {
      if (MainFrame.getInstance().getToolMode() != ToolMode.WORKBENCH)
         return true;
      SourceFile wbSolution = MainFrame.getInstance().getWorkbenchProject();
      if (wbSolution == null ||
            wbSolution != solution)
         return true;

      String[] strings = stringTable;
      String question = strings[48];
      String title = strings[17];
      DialogResult d = OptionDialog.showQuestion(parent, question, title, strings[85], strings[24]);
      int sel = d.getButton();
      if (sel == 0)
      {
         clearSessionHooks();
         disableStepping();
         return true;
      }
      else if (sel == 1)
         return true;
      else
         return false;
   }

   public void showSettings()
   {
      if (styleDialog == null)
      {
         styleDialog = new FormatSettingsDialog(this,
                                                MainFrame.getInstance());
         styleDialog.pack();
      }
      styleDialog.setLocationRelativeTo(MainFrame.getInstance());
      styleDialog.setVisible(true);
   }

   public void notifyIdle()
   {
      if (MainFrame.getInstance().getToolMode() != ToolMode.WORKBENCH)
         return;
      if (MainFrame.getInstance().isBusy())
         return;
      if (sessionHooks != null && sessionHooks.size() > 0)
         return;
      if (session != null)
         session.idle();
   }

   public void resumeSession(Component parent)
   {
      session.resume();
   }

   public void clearSessionHooks()
   {
      if (sessionHooks != null)
      {
         Iterator it = sessionHooks.iterator();
         while (it.hasNext())
         {
            DialogListener hook = (DialogListener)it.next();
            hook.close();
         }
      }
      sessionHooks = null;
   }



   public ActionMenu createRunMenu(final DocumentSource2 source)
   {
      String[] strings = stringTable;
      ActionMenuItem item = new ActionMenuItem(0xFFFF, strings[20], '\0', null, 82, SwingHelper.platformFlags | MASK_BIT7, null);
      ActionMenuItem item0 = new ActionMenuItem(0xFFFF, strings[103], '\0', null, 71, SwingHelper.platformFlags, null);
      Integer int2 = MASK_BIT1 | MASK_BIT4 | MASK_BIT5 | MASK_BIT7 | MASK_BIT8;
      componentMasks.put(item0, int2);

      ActionMenuItem item1 = new ActionMenuItem(strings[50]);
      Integer int3 = MASK_BIT4 | MASK_BIT6;
      componentMasks.put(item1, int3);

      ActionMenuItem item2 = new ActionMenuItem(0xFFFF, strings[106], '\0', null, 69, SwingHelper.platformFlags, null);
      Integer int4 = MASK_BIT1;
      componentMasks.put(item2, int4);
      String[] labels = stringTable;
      final ActionMenu runMenu = new ActionMenu(0xFFFF, labels[20], 'R', null, false,
              new Object[] { item, item0, item1, item2 }, null);
      ActionListener listener0 = event ->
              openSource(source.getFile(), source.getComponent(),
                      source.getDocument(),
                      source.getDirectory());
      ActionListener listener1 = event ->
              handleCommand(labels[103], false, source.getName());
      item.addActionListener(listener0);
      item0.addActionListener(listener1);
      item1.addActionListener(commandListener);
      item2.addActionListener(commandListener);
      Task task = () ->
              {
                 item.setEnabled((enableMask & (MASK_BIT1 | MASK_BIT8)) != 0);
              };
      task.execute();
      refreshers.add(task);
      menuRefreshers.put(runMenu, task);
      item0.setEnabled((enableMask & int2.intValue()) == 0);
      item1.setEnabled((enableMask & int3.intValue()) == 0);
      item2.setEnabled((enableMask & int4.intValue()) == 0);
      return runMenu;
   }

   public List<JComponent> createRunToolbar(final DocumentSource2 source)
   {
      String[] strings = stringTable;
      ToolbarButton refreshButton = new CanvasRunButton(this, strings[31], strings[16], IconFactory.getIcon(IconKind.RUN_IN_CANVAS), MASK_BIT1);
      ToolbarButton startButton = new PlayButton(this, strings[22], strings[105], IconFactory.getIcon(IconKind.PLAY), MASK_BIT1 | MASK_BIT4 | MASK_BIT5 | MASK_BIT7 | MASK_BIT8);
      ToolbarButton pauseButton = new ToolbarButton(strings[40], strings[104], IconFactory.getIcon(IconKind.PAUSE), MASK_BIT6);
      ToolbarButton stopButton = new ToolbarButton(strings[43], strings[21], IconFactory.getIcon(IconKind.STOP), MASK_BIT1);
      String[] labels = stringTable;
      ActionListener listener0 = event ->
              openSource(source.getFile(), source.getComponent(),
                      source.getDocument(),
                      source.getDirectory());
      ActionListener listener1 = event ->
              handleCommand(labels[103], false, source.getName());
      refreshButton.addActionListener(listener0);
      startButton.addActionListener(listener1);
      pauseButton.addActionListener(commandListener);
      stopButton.addActionListener(commandListener);
      pauseButton.setModel(new PauseButtonModel(this));
      pauseButton.setActionCommand(labels[50]);
      Task task = () ->
              {
                 ButtonBar2.updateEnabled(startButton, enableMask);
                 ButtonBar2.updateEnabled(pauseButton, enableMask);
                 ButtonBar2.updateEnabled(stopButton, enableMask);
                 ButtonBar2.updateEnabled(refreshButton, ((enableMask & (MASK_BIT1 | MASK_BIT8)) != 0) ? 0 : 1);
              };
      task.execute();
      refreshers.add(task);
      List list = new ArrayList();
      list.add(refreshButton);
      list.add(startButton);
      list.add(pauseButton);
      list.add(stopButton);
      groupRefreshers.put(list, task);
      return list;
   }

   public JPanel getDisplayPanel()
   {
      return contentManager.getPanel();
   }

   public ActionMenu createStepMenu(final NamedSource file)
   {
      String[] strings = stringTable;
      ActionMenuItem stepOverItem = new ActionMenuItem(0xFFFF, strings[88], '\0', null, 40, 512, strings[18]);
      componentMasks.put(stepOverItem, MASK_BIT2 | MASK_BIT4);

      ActionMenuItem stepIntoItem = new ActionMenuItem(0xFFFF, strings[0], '\0', null, 39, 512, null);
      componentMasks.put(stepIntoItem, MASK_BIT2 | MASK_BIT4);

      ActionMenuItem stepOutItem = new ActionMenuItem(0xFFFF, strings[14], '\0', null, 37, 512, null);
      componentMasks.put(stepOutItem, MASK_BIT2 | MASK_BIT4);

      ActionMenuItem runToCursorItem = new ActionMenuItem(0xFFFF, strings[51], '\0', null, 37, 576, null);
      componentMasks.put(runToCursorItem, MASK_BIT2 | MASK_BIT4);

      ActionMenuItem suspendVMItem = new ActionMenuItem(0xFFFF, strings[97], '\0', null, 38, 512, null);
      componentMasks.put(suspendVMItem, MASK_BIT3 | MASK_BIT4);

      ActionMenuItem resumeItem = new ActionMenuItem(0xFFFF, strings[109], '\0', null, 40, 576, null);
      componentMasks.put(resumeItem, MASK_BIT3 | MASK_BIT4);

      MenuCheckItem autoStepItem = new MenuCheckItem(strings[76], autoStep);
      MenuCheckItem autoResumeItem = new MenuCheckItem(strings[92], autoResume);
      MenuCheckItem stepSizeItem = new MenuCheckItem(strings[64], stepSizeSet);
      MenuCheckItem spoolItem = new MenuCheckItem(strings[23], spooling);
      spoolItem.setActionCommand(strings[71]);
      ActionMenuItem terminateItem = new ActionMenuItem(strings[41]);
      componentMasks.put(terminateItem, MASK_BIT1);
      final ActionMenu actionMenu = new ActionMenu(0xFFFF, strings[102], 'D', null, false,
              new Object[] { stepOverItem, stepIntoItem, stepOutItem, runToCursorItem, null, suspendVMItem, resumeItem, null, autoStepItem, autoResumeItem, null, stepSizeItem, spoolItem, null, strings[32], terminateItem }, commandListener);
      stepIntoItem.removeActionListener(commandListener);
      stepIntoItem.addActionListener(event ->
              handleCommand(stringTable[0],
                      false,
                      ((file == null) ? ((String) (null)) : file.getName())));

      if (session == null)
         actionMenu.setVisible(false);
      Task task = () ->
              {
                 autoStepItem.setSelected(autoStep);
                 autoResumeItem.setSelected(autoResume);
                 stepSizeItem.setSelected(stepSizeSet);
                 spoolItem.setSelected(spooling);
                 stepSizeItem.setVisible((session == null) || session.supportsStepSize());
              };
      task.execute();
      refreshers.add(task);
      menuRefreshers.put(actionMenu, task);
      menuItems.add(actionMenu);
      return actionMenu;
   }

   public List<JComponent> createStepToolbar(boolean title, final NamedSource file)
   {
      List result = new ArrayList();
      if (!title)
      {
         String[] strings = stringTable;
         result.add(new CanvasButton(this, strings[65], strings[54], IconFactory.getIcon(IconKind.CANVAS), 0));
      }

      String[] labels = stringTable;
      result.add(new ToolbarButton(labels[27], labels[101], IconFactory.getIcon(IconKind.STEP_OVER), MASK_BIT2 | MASK_BIT4));

      ToolbarButton stepIntoButton = new ToolbarButton(labels[0], labels[89], IconFactory.getIcon(IconKind.STEP_IN), MASK_BIT2 | MASK_BIT4);
      result.add(stepIntoButton);
      result.add(new ToolbarButton(labels[55], labels[77], IconFactory.getIcon(IconKind.STEP_OUT), MASK_BIT2 | MASK_BIT4));
      result.add(new ToolbarButton(labels[28], labels[52], IconFactory.getIcon(IconKind.RUN_TO_CURSOR), MASK_BIT2 | MASK_BIT4));
      result.add(ButtonBar2.createSeparator());

      JButton pauseButton = new ToolbarButton(labels[111], labels[6], IconFactory.getIcon(IconKind.SUSPEND), MASK_BIT3 | MASK_BIT4);
      result.add(pauseButton);
      result.add(new ToolbarButton(labels[58], labels[80], IconFactory.getIcon(IconKind.RESUME), MASK_BIT3 | MASK_BIT4));
      result.add(ButtonBar2.createSeparator());

      final CheckBoxField autoStepField = new CheckBoxField(labels[10], labels[73], labels[93], IconFactory.getIcon(IconKind.AUTO_STEP), IconFactory.getIcon(IconKind.AUTO_STEP_OFF), labels[10], false);
      result.add(autoStepField);

      final CheckBoxField autoResumeField = new CheckBoxField(labels[114], labels[12], labels[45], IconFactory.getIcon(IconKind.AUTO_RESUME), IconFactory.getIcon(IconKind.AUTO_RESUME_OFF), labels[114], false);
      result.add(autoResumeField);
      result.add(ButtonBar2.createSeparator());

      final CheckBoxField stepSizeField = new CheckBoxField(labels[68], labels[56], labels[82], IconFactory.getIcon(IconKind.STEP_SIZE), IconFactory.getIcon(IconKind.STEP_SIZE_OFF), labels[68], stepSizeSet);
      result.add(stepSizeField);

      final CheckBoxField spoolField = new CheckBoxField(labels[61], labels[94], labels[59], IconFactory.getIcon(IconKind.SPOOL), IconFactory.getIcon(IconKind.SPOOL_OFF), labels[61], spooling);
      result.add(spoolField);

      if (!title)
      {
         result.add(ButtonBar2.createSeparator());
         result.add(new ToolbarButton(labels[19], labels[67], IconFactory.getIcon(IconKind.INFO), MASK_BIT1));
      }

      Iterator it = result.iterator();
      while (it.hasNext())
      {
         Object comp = it.next();
         if (comp instanceof AbstractButton &&
             comp != stepIntoButton)
            ((AbstractButton)comp).addActionListener(commandListener);
      }
      stepIntoButton.addActionListener(event ->
              handleCommand(stringTable[60],
                      false,
                      ((file == null) ? ((String) (null)) : file.getName())));

      autoStepField.setChecked(autoStep);
      autoResumeField.setChecked(autoResume);
      stepSizeField.setChecked(stepSizeSet);
      spoolField.setChecked(spooling);

      pauseButton.setModel(new SuspendButtonModel(this));
      pauseButton.setActionCommand(stringTable[111]);

      Task task = () ->
              {
                 Iterator i = result.iterator();
                 while (i.hasNext())
                 {
                    Object comp = i.next();
                    if (comp instanceof AbstractButton)
                       ButtonBar2.updateEnabled((JComponent)comp,
                               enableMask);
                 }
                 autoStepField.setChecked(autoStep);
                 autoResumeField.setChecked(autoResume);
                 stepSizeField.setChecked(stepSizeSet);
                 spoolField.setChecked(spooling);
                 stepSizeField.setVisible((session == null) ||
                                          session.supportsStepSize());
              };
      task.execute();
      refreshers.add(task);
      groupRefreshers.put(result, task);
      return result;
   }

   public ButtonBar2 createInstanceToolbar()
   {
      ButtonBar2 result = Buttons.createPair();
      String[] strings = stringTable;
      result.addButtons(new AbstractButton[] { new ToolbarButton(strings[29], strings[30], IconFactory.getIcon(IconKind.CANVAS), 0),
                                    null,
                                    new ToolbarButton(strings[84], strings[79], IconFactory.getIcon(IconKind.NEW_INSTANCE), 0),
                                    new ToolbarButton(strings[53], strings[87], IconFactory.getIcon(IconKind.INVOKE), 0) },
               commandListener);
      return result;
   }

   public List<String> getClassPaths()
   {
      return classPaths;
   }

   public DebugSession getSession()
   {
      return session;
   }

   public List<String> getSourcePaths()
   {
      return sourcePaths;
   }

   public OutputFormat getMode()
   {
      return mode;
   }

   public String getModeName()
   {
      return mode.getName();
   }

   public Component getControlPanel()
   {
      return controlPanel;
   }

   public void updateViewMask(FlagEvent event)
   {
      if (event.isEnabled())
      {
         viewMask = MASK_BIT5;
      }
      else
      {
         viewMask = MASK_BIT6;
      }
      updateMenus();
   }

   public void updateSelectionMask(ItemChangeEvent event)
   {
      if (event.getType() != ChangeType.SELECTION)
         return;
      ChildNode item = event.getItem();
      if (item == null)
      {
         selectionMask = 6;
      }
      else
      {
         if (item instanceof Expandable)
         {
            selectionMask = 0;
         }
         else
         {
            selectionMask = MASK_BIT2;
         }
      }
      if (event.isMarked())
         selectionMask |= MASK_BIT8;
      updateMenus();
   }

   public boolean canClose()
   {
      return false;
   }

   @Override
   public void onResult(String command,
                        String resultBuf,
                        Component parent,
                        int resultType)
   {
      EditorTab.showResult(command, resultBuf, parent);
   }

   public void showDialog(String title,
                          String message,
                          Component parent)
   {
      new InfoDialog(parent, title, message, this, null, null, 0);
   }

   public void openFile(File file, Component parent)
   {
      String reason = RelativePaths.getUnavailableReason();
      if (reason != null)
      {
         OptionDialog.showMessage(parent, stringTable[90] + reason);
         return;
      }

      MainWindow.open(session, file, false, parent, null, null, null);
   }

   public void openFileAt(File file,
                          Component parent,
                          int position,
                          String searchString,
                          String searchArea,
                          int searchFlags,
                          int regexFlags,
                          int feedback)
   {
      String reason = RelativePaths.getUnavailableReason();
      if (reason != null)
      {
         OptionDialog.showMessage(parent, stringTable[66] + reason);
         return;
      }

      MainWindow.openAt(session, file, parent, position, searchString, searchArea, searchFlags, regexFlags, feedback);
   }

   public void removeMenu(ActionMenu menu)
   {
      Task t = menuRefreshers.remove(menu);
      if (t != null)
         refreshers.remove(t);
      int n = menu.getItemCount();
      for (int idx = 0; idx < n; ++idx)
         componentMasks.remove(menu.getItem(idx));
   }

   public void removeMenuAndTrack(ActionMenu menu)
   {
      Task t = menuRefreshers.remove(menu);
      if (t != null)
         refreshers.remove(t);
      int n = menu.getItemCount();
      for (int idx = 0; idx < n; ++idx)
         componentMasks.remove(menu.getItem(idx));
      menuItems.remove(menu);
   }

   public void removeDisplay(JComponent comp)
   {
      if ((comp instanceof SliderMenuItem))
         contentManager.removeDisplay((SliderMenuItem)comp);
   }

   public void removeGroup(List<JComponent> compList)
   {
      Task t = groupRefreshers.get(compList);
      if (t != null)
         refreshers.remove(t);
   }

   public void removeSessionHook(DialogListener hook)
   {
      if (sessionHooks == null)
         return;
      sessionHooks.remove(hook);
      if (sessionHooks.size() == 0)
         notifyIdle();
   }

   /**
    * Handles a debugger command; commands not handled locally are sent to
    * the session.
    */
   public void handleCommand(String command, boolean value, String fileName)
   {
      String stepFile = null;
      if (command.isEmpty()) // a hidden command matches none of the hidden names below
      {
         if (session != null)
            session.sendCommand(command, null, this, 0, contentManager.getDisplays(), 0, null);
         return;
      }
      if (command.equals(stringTable[103]))
      {
         setAutoStep(true);
         command = stringTable[0];
         stepFile = fileName;
      }
      else if (command.equals(stringTable[50]))
      {
         setAutoStep(false);
         return;
      }
      else if (command.equals(stringTable[106]))
      {
         setAutoStep(false);
         ClassPathRegistry.getInstance().stopAll();
         return;
      }
      else if (command.equals(stringTable[68]))
      {
         setStepSize(value);
         return;
      }
      else if (command.equals(stringTable[61]))
      {
         setSpool(value);
         return;
      }
      else if (command.equals(stringTable[70]))
      {
         if (!ensureFeature(stringTable[11]))
            return;
         MainFrame.getInstance().attachDebugger(this);
      }
      else if (command.equals(stringTable[28]))
      {
         IconLocation location = EditorTab.getCursorLocation(true);
         if (location == null)
            return;
         session.runToCursor(location.getSource(), location.getPosition());
      }
      else if (command.equals(stringTable[33]))
      {
         String expr = expressionField.getText();
         expressionField.commitEntry();
         session.evaluate(expr, controlPanel);
         return;
      }
      else if (command.equals(stringTable[10]))
      {
         setAutoStep(value);
         return;
      }
      else if (command.equals(stringTable[114]))
      {
         setAutoResume(value);
         return;
      }
      else if (command.equals(stringTable[35]) || command.equals(stringTable[63]))
      {
         showDialog(stringTable[63], stringTable[9], this);
         return;
      }
      else if (command.equals(stringTable[39]) || command.equals(stringTable[38]))
      {
         showDialog(stringTable[7], stringTable[38], this);
         return;
      }
      else if (command.equals(stringTable[49]))
      {
         showDialog(stringTable[47], stringTable[46], this);
         return;
      }
      else if (command.equals(stringTable[19]))
      {
         showCurrentLine(this);
         return;
      }
      else if (command.equals(stringTable[108]))
      {
         if (!ensureFeature(stringTable[13]))
            return;

         MainWindow wnd = new MainWindow(session, null, null, null, null,
                                         null, null, null, null);
         wnd.setWindowShown(true);
      }

      if (session == null)
         return;
      if (command.equals(stringTable[0]))
         stepFile = fileName;
      session.sendCommand(command, null, this,
              0, contentManager.getDisplays(), 0, stepFile);
   }

   public void setAutoStep(boolean value)
   {
      if (autoStep == value)
         return;
      autoStep = value;
      Iterator it = refreshers.iterator();
      while (it.hasNext())
      {
         Task t = (Task)it.next();
         t.execute();
      }
      watchPanel.setVisible(autoStep || autoResume);
      if (session != null)
         session.setAutoModes(autoStep, autoResume,
                 contentManager.getDisplays());
   }

   public void setDimmed(boolean value)
   {
      dimmed = value;
      updateMenus();
   }

   public void setSession(DebugSession value)
   {
      if (session != null)
      {
         session.removeStateListener(stateListener);
         session.removeItemChangeListener(threadListener);
         session.removeFlagEventListener(eventListener);
      }
      session = value;
      stackView.setSession(session);
      sourceView.setListener(session);

      variableView.setSession(session);
      threadView.setSession(session);
      classView.setSession(session);
      if (session != null)
      {
         variableView.setViewState(new ViewState<ViewNode>(session.getVariables(), null, true, true));
      }
      else
      {
         variableView.setViewState(new ViewState<ViewNode>(null, null, true, true));
         viewMask = MASK_BIT6;
         runState = MASK_BIT1;
         selectionMask = 6;
         updateMenus();
         Iterator it = menuItems.iterator();
         while (it.hasNext())
         {
            ActionMenu am = (ActionMenu)it.next();
            am.setVisible(false);
         }
         clearSessionHooks();
         evaluateButton.setEnabled(false);
         MainFrame.refreshState();
      }

      if (session != null)
      {
         session.addStateListener(stateListener);
         session.addItemChangeListener(threadListener);
         session.addFlagEventListener(eventListener);
         if (styleDialog != null)
            styleDialog.setSessionActive(true);
         session.setStepSize((stepSizeSet) ?
                 DebuggerPanel.MASK_BIT1 : 0);
         session.setSpooling(spooling);
         session.setAutoModes(autoStep, autoResume,
                 contentManager.getDisplays());
         runState = 0;
         viewMask = MASK_BIT6;
         selectionMask = 6;
         updateMenus();
         Iterator it = menuItems.iterator();
         while (it.hasNext())
         {
            ActionMenu am = (ActionMenu)it.next();
            am.setVisible(true);
         }
         evaluateButton.setEnabled(true);
         EditorTab.setSession(session);
         session.activate();
      }
      else
      {
         setDimmed(false);
         if (styleDialog != null)
            styleDialog.setSessionActive(false);
      }

      Iterator it = refreshers.iterator();
      while (it.hasNext())
      {
         Task t = (Task)it.next();
         t.execute();
      }
   }

   public void setMode(OutputFormat value)
   {
      mode = value;
      if (styleDialog != null)
      {
         if (FormatSettingsDialog.getFormatCombo(styleDialog) != null)
            FormatSettingsDialog.getFormatCombo(styleDialog).setSelectedItem(mode.getLabel());
      }
   }

   @Override
   public void setVisible(boolean value)
   {
      super.setVisible(value);
      if (value && firstShow)
      {
         firstShow = false;
         topSplit.setDividerLocation(topSplit.getMinimumDividerLocation());
         int d1 = bottomSplit.getMinimumDividerLocation();
         int d2 = bottomSplit.getMaximumDividerLocation();
         bottomSplit.setDividerLocation(d1 + (d2 - d1) / 4);
      }
   }

   /**
    * Asks the session for a report and shows it in a dialog.
    */
   public void showCurrentLine(final JComponent parent)
   {
      if (session == null)
      {
         return;
      }

      session.requestCurrentLine((ResultListener)
              (String value) ->
                      SwingUtilities.invokeLater(() ->
                              showReport(value, parent)));
   }

   public void stopAll()
   {
      setAutoStep(false);
      if ((selectionMask & MASK_BIT8) == 0)
         return;
      ClassPathRegistry.getInstance().stopAll();
   }

   public void notifyRunning()
   {
      if (sessionHooks == null)
         return;
      Iterator it = sessionHooks.iterator();
      while (it.hasNext())
      {
         DialogListener hook = (DialogListener)it.next();
         hook.reset();
      }
   }

   final boolean isSessionActive()
   {
      if (session != null)
         return session.isActive();
      return false;
   }

   private ButtonBar2 createStepPanel(boolean flag,
                                      NamedSource provider)
   {
      ButtonBar2 bar = Buttons.createPair();
      Iterator it = createStepToolbar(flag, provider).iterator();
      while (it.hasNext())
      {
         JComponent comp = (JComponent)it.next();
         bar.add(comp);
      }
      return bar;
   }

   private boolean ensureFeature(String feature)
   {
      if (RelativePaths.isAvailable())
         return true;
      StringBuilder buf = new StringBuilder();
      String[] strings = stringTable;
      buf.append(strings[78]);
      buf.append(feature);
      buf.append(strings[3]);
      buf.append(RelativePaths.getUnavailableReason());
      OptionDialog.showMessage(this, buf.toString());
      return false;
   }

   private void openSource(File file,
                           JComponent parent,
                           SourceFile solution,
                           File preferredFile)
   {
      String title = null;
      if (file == null)
      {
         OptionDialog.showMessage(parent, stringTable[74]);
         return;
      }
      if (!file.exists())
      {
         OptionDialog.showMessage(parent, stringTable[15]);
         return;
      }
      File parentDir = file.getParentFile();
      if (parentDir == null)
      {
         StringBuilder buf = new StringBuilder();
         String[] strings = stringTable;
         buf.append(strings[36]);
         buf.append(file.getAbsolutePath());
         buf.append(strings[95]);
         OptionDialog.showMessage(parent, buf.toString());
         return;
      }

      // If we have a specific project to launch, go for it.
      if (solution != null)
      {
         EnumSet mode = EnumSet.of(RunOption.DEBUG,
                                   RunOption.CANVAS,
                                   RunOption.CANVAS_OPEN);
         int eolMode = (EditorTab.isRunFlagSet()) ? MASK_BIT6 : 0;
         TargetLauncher.launch(solution, null, preferredFile,
                               parent, null, mode,
                               null, eolMode);
         return;
      }

      title = FileTypes.getBaseName(file.getName());
      if (title == null)
      {
         StringBuilder buf = new StringBuilder();
         String[] strings = stringTable;
         buf.append(strings[113]);
         buf.append(file.getAbsolutePath());
         buf.append(strings[107]);
         buf.append(FileTypes.getSupportedExtensions());
         buf.append(strings[91]);
         OptionDialog.showMessage(parent, buf.toString());
         return;
      }

      int dot = title.lastIndexOf('.');
      if (dot >= 0)
         title = title.substring(0, dot);

      // See if an open project uses this folder.
      for (SourceFile s : SourceFile.getAll())
      {
         File dir = s.getDirectory(102);
         if (parentDir.equals(dir))
         {
            // Pick the matching source file.
            File sourceFile = null;
            for (File item : s.getFiles(1))
               if (SourceFiles.getClassName(item,
                                 EditorTab.readPackageName(item)).
                   equals(title))
               {
                  sourceFile = item;
                  break;
               }

            EnumSet mode = EnumSet.of(RunOption.DEBUG,
                                      RunOption.CANVAS,
                                      RunOption.CANVAS_OPEN);
            int eolMode = (EditorTab.isRunFlagSet()) ?
                    MASK_BIT6 : 0;
            TargetLauncher.launch(s, null, sourceFile,
                                  parent, null, mode,
                                  null, eolMode);
            return;
         }
      }

      // Search the folder on disk.
      File[] fileListing = parentDir.listFiles();
      if (fileListing == null)
      {
         StringBuilder buf = new StringBuilder();
         String[] strings = stringTable;
         buf.append(strings[98]);
         buf.append(parentDir.getAbsolutePath());
         buf.append(strings[62]);
         OptionDialog.showMessage(parent, buf.toString());
         return;
      }

      // Do we have a project file for this name in the folder?
      String fname = title + SourceFile.getExtension();
      for (int idx = 0; idx < fileListing.length; ++idx)
         if (fileListing[idx].getName().equals(fname))
         {
            if (!MainFrame.getInstance().openFile(fileListing[idx],
                                 parent, true, true, true, true, false))
               return;
            SourceFile s = SourceFile.wrap(fileListing[idx]);
            if (s == null)
               return;

            EnumSet mode = EnumSet.of(RunOption.DEBUG,
                                      RunOption.CANVAS,
                                      RunOption.CANVAS_OPEN);
            int eolMode = (EditorTab.isRunFlagSet()) ?
                    MASK_BIT6 : 0;
            TargetLauncher.launch(s, null, null, parent,
                                  null, mode, null,
                                  eolMode);
            return;
         }

      // Look for a matching file in this folder.
      fname = title + stringTable[1];
      for (int idx = 0; idx < fileListing.length; ++idx)
         if (fileListing[idx].getName().equals(fname))
         {
            EditorTab tab = EditorTab.openFile(fileListing[idx].
                    getAbsolutePath(),
                    MASK_BIT2 | MASK_BIT1,
                    516,
                    parent, 0L, -1);
            if (tab == null)
            {
               return;
            }
            tab.setActive(true);
            return;
         }

      // Check every project file in this folder.
      for (int idx = 0; idx < fileListing.length; ++idx)
      {
         if (!SourceFile.isProjectFile(fileListing[idx]))
         {
            continue;
         }
         SourceFile s = SourceFile.wrap(fileListing[idx]);
         if (s == null)
         {
            continue;
         }

         // Find the source file for this class.
         File sourceFile = null;
         for (File item : s.getFiles(1))
            if (SourceFiles.getClassName(item,
                              EditorTab.readPackageName(item)).
                equals(title))
            {
               sourceFile = item;
               break;
            }
         if (sourceFile == null)
            continue;
         EnumSet mode = EnumSet.of(RunOption.DEBUG,
                                   RunOption.CANVAS,
                                   RunOption.CANVAS_OPEN);
         int eolMode = (EditorTab.isRunFlagSet()) ? MASK_BIT6 : 0;
         TargetLauncher.launch(s, null, sourceFile, parent,
                               null, mode, null, eolMode);
         return;
      }
      StringBuilder buf = new StringBuilder();
      String[] strings = stringTable;
      buf.append(strings[115]);
      buf.append(file.getAbsolutePath());
      buf.append(strings[83]);
      buf.append(parentDir.getAbsolutePath());
      buf.append(strings[62]);
      OptionDialog.showMessage(parent, buf.toString());
   }

   private void setAutoResume(boolean value)
   {
      if (autoResume == value)
         return;
      autoResume = value;
      Iterator it = refreshers.iterator();
      while (it.hasNext())
      {
         Task t = (Task)it.next();
         t.execute();
      }
      watchPanel.setVisible(autoStep || autoResume);
      if (session != null)
         session.setAutoModes(autoStep, autoResume,
                 contentManager.getDisplays());
   }

   String parsePaths(String line, boolean classPaths)
   {
      StringTokenizer tok = new StringTokenizer(line, stringTable[34]);
      List result = new ArrayList();
      while (tok.hasMoreTokens())
      {
         String path = tok.nextToken();
         result.add(path);
      }
      if (classPaths)
         this.classPaths = result;
      else
         sourcePaths = result;
      return joinWords(result);
   }

   private void setStepSize(boolean value)
   {
      if (stepSizeSet == value)
         return;
      stepSizeSet = value;
      Iterator it = refreshers.iterator();
      while (it.hasNext())
      {
         Task t = (Task)it.next();
         t.execute();
      }

      if (session != null)
         session.setStepSize((stepSizeSet) ?
                 DebuggerPanel.MASK_BIT1 : 0);
   }

   private void setSpool(boolean value)
   {
      if (spooling == value)
         return;
      spooling = value;
      Iterator it = refreshers.iterator();
      while (it.hasNext())
      {
         Task t = (Task)it.next();
         t.execute();
      }

      if (session != null)
         session.setSpooling(spooling);
   }

   private void updateMenus()
   {
      enableMask = runState | selectionMask | viewMask;
      if (dimmed)
         enableMask |= MASK_BIT4;
      if (((runState & MASK_BIT1) == 0) &&
          (selectionMask & MASK_BIT3) != 0)
         enableMask |= MASK_BIT7;
      Iterator it = refreshers.iterator();
      while (it.hasNext())
      {
         Task t = (Task)it.next();
         t.execute();
      }
      it = componentMasks.entrySet().iterator();
      while (it.hasNext())
      {
         Map.Entry entry = (Map.Entry)it.next();
         ((JComponent)entry.getKey()).setEnabled((enableMask &
                                           ((Integer)entry.getValue()).intValue()) == 0);
      }
   }

   private void showReport(String value, JComponent parent)
   {
      String[] strings = stringTable;
      if (messageDialog == null)
      {
         messageDialog = new SolsaVoDialog(MainFrame.getInstance());
         messageDialog.setTitle(strings[37]);
         FormPanel form = new FormPanel();
         messageDialog.getContentPane().add(form);
         messageArea = new StyledTextArea(strings[86]);
         messageArea.setEditable(false);
         form.add(new JScrollPane(messageArea), 543);
         form.addButtons(strings[8], strings[69], 515, event -> messageDialog.setVisible(false));
         form.finishLayout();
      }
      messageArea.setText(value);
      messageDialog.pack();
      messageDialog.setLocationRelativeTo(parent);
      messageDialog.setVisible(true);
   }

   private void disableStepping()
   {
      ClassPathRegistry.getInstance().update(false, false);
   }

   private static char[] unmask(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] ^= 0x29;
      return chars;
   }

   private static String decode(int key, char[] chars)
   {
      for (int idx = 0; idx < chars.length; idx++)
      {
         int mask;
         switch (idx % 7)
         {
            case 0:
               mask = 95;
               break;
            case 1:
               mask = 22;
               break;
            case 2:
               mask = 28;
               break;
            case 3:
               mask = 11;
               break;
            case 4:
               mask = 37;
               break;
            case 5:
               mask = 46;
               break;
            default:
               mask = 41;
               break;
         }
         chars[idx] = (char) (chars[idx] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
