/*
 * Print settings window built on AbstractPrintPanel, whose controls array holds one widget per
 * PrefsModel.items index. The constructor stacks a heading, a paper-size chooser and a tabbed
 * pane: a general tab, a scrolled CSD tab whose title depends on mode, and, in expert or debug
 * mode only, a miscellaneous tab. Several control blocks share the paperChooser. Four preview
 * labels follow the font selected in controls[88]; updateFonts refreshes them, while
 * suppressFontUpdate blocks that refresh while the window is being shown. applyChanges hands the
 * result to settings.applySettings(2).
 */
package unnamed;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/** User interface for print settings. Includes tabs for different kinds of print settings. */
class PrintSettingsPanel extends AbstractPrintPanel {

  final PrefsModel settings;

  private JTabbedPane tabs;

  private JComponent csdScroll;
  /**
   * Stays null unless the panel was built in expert or debug mode.
   */
  private JComponent otherPanel;
  private FontPreviewLabel[] previewLabels = new FontPreviewLabel[4];
  private SelectableValueComboBox paperChooser;
  
  /**
   * True only while super.setVisible runs, so that font events fired during showing skip the
   * preview refresh.
   */
  private boolean suppressFontUpdate;
  private static final String[] strings;

  static {
    // Same packed-segment decoder as elsewhere: length-prefixed segments decoded first with key
    // 67, then a second part with key 70, with unfilled slots left empty rather than null.
    String[] t = new String[20];
    java.util.Arrays.fill(t, "");
    int s = 0;
    String myPackage = "";
    int i = myPackage.length();
    char p = 7;
    int j = -1;
    outer:
    while (i > 0) {
      int n = 67;
      j++;
      String string = myPackage.substring(j, j + p);
      int u = -1;
      while (true) {
        String k = decodeStrings(n, toKeyChars(string));
        switch (u) {
          case 0:
            t[s++] = k;
            if ((j += p) < i) {
              p = myPackage.charAt(j);
              break;
            }
            break outer;
          default:
            t[s++] = k;
            if ((j += p) < i) {
              p = myPackage.charAt(j);
              continue outer;
            }
            myPackage = "";
            i = myPackage.length();
            p = 6;
            j = -1;
            break;
        }
        // second part of the encoded table uses another key
        n = 70;
        j++;
        string = myPackage.substring(j, j + p);
        u = 0;
      }
    }
    strings = t;
  }
  
  PrintSettingsPanel(PrefsModel settings, JFrame mainFrame) {
    super(settings, mainFrame);
    this.settings = settings;
    
    FormPanel mainPanel = new FormPanel();
    
    FormPanel headingPanel = new FormPanel();
    SettingWidget feby = new SettingWidget(true);
    headingPanel.add(feby, 33536);
    headingPanel.addLabel(strings[9], 33280);

    SettingWidget febyy = new SettingWidget(false);
    headingPanel.add(febyy, 33536);
    headingPanel.addLabel(strings[6], 33291);
    
    mainPanel.add(headingPanel, 34201);
    
    // a chooser panel for paper size
    mainPanel.addLabel(strings[15], 32784);
    // Created before the tabs are built, because the CSD, general and miscellaneous panels all
    // pass it to their control blocks.
    paperChooser = new SelectableValueComboBox(PrefsModel.paperSizes, strings[1]);
    mainPanel.add(paperChooser, 32921);
    
    tabs = new JTabbedPane();
    JPanel generalPanel = generalPrintPanel();
    tabs.addTab(strings[13], generalPanel);
    csdScroll = new JScrollPane(buildCSDPrintPanel());
    csdScroll.setBorder(null);
    // Expert or debug mode forces the strings[8] title; otherwise altCsdTitle chooses between the
    // two other titles.
    if (settings.isExpertMode() || settings.isDebugMode()) {
      tabs.addTab(strings[8], csdScroll);
    } else if (settings.altCsdTitle) {
      tabs.addTab(strings[14], csdScroll);
    } else {
      tabs.addTab(strings[17], csdScroll);
    }
    if (settings.isExpertMode() || settings.isDebugMode()) {
      otherPanel = buildOtherPanel();
      tabs.addTab(strings[5], otherPanel);
    }
    mainPanel.add(tabs, 1127);
    
    Container q = getContentPane();
    q.add(mainPanel); // hidden constraint: the default place
    mainPanel.addButtons(
        strings[12], strings[7], 515, this);
    
    mainPanel.finishLayout();
    validate();
  }
  
  /** Build a panel containing items representing CSD printer settings. 
   *  Does NOT apply printer settings. */
  public JPanel buildCSDPrintPanel() {
    FormPanel panel = new FormPanel();
    
    addControlsBlock(panel, 11, 18, true, null);
    
    addControlsBlock(panel, 27, 32, false, paperChooser);

    addSettings(panel, new int[] { 32, 41 }, false, paperChooser);

    addSettings(panel, new int[] { 33 }, false, paperChooser);

    // fonts
    FormPanel fonts = new FormPanel();
    // Builds rows for items 87 and 88; only the item-88 row adds the 1024 bit to its layout
    // constraints.
    for (int i = 87; i < 89; ++i) {
      int flag = 0;
      if (i == 88) {
        flag = 1024;
      }
      fonts.addLabel(PrefsModel.items[i].name, 0x4000 | flag);
      createControl(i);
      fonts.add(
          controls[i].getEditor(), 0x418a | flag);
      fonts.add(controls[i], 0x81 | flag);
    }
    
    FormPanel template = new FormPanel();
    template.addLabel(strings[0], 1536);
    
    // Creates four previews; only the last one (i == 3) adds bit 1 to its constraint value.
    for (int i = 0; i < 4; ++i) {
      previewLabels[i] = (FontPreviewLabel) template.add(
          new FontPreviewLabel(labels[i], labels[i]),
          ((i == (4 - 1)) ? 1 : 0) | 8 | 2 | 0x400 | 0x80 | 0x200);
    }
    template.finishLayout();
    fonts.add(template, 387);
    
    // Combo boxes fire a DESELECTED event before each SELECTED one, so only selections, or any
    // checkbox change, trigger a refresh.
    final ItemListener fontsListener = changeEvent -> {
      if ((!(changeEvent.getSource() instanceof JCheckBox)) &&
          (changeEvent.getStateChange() != ItemEvent.SELECTED)) {
        return;
      }
      updateFonts();
    };
    
    ((PrefixComboBox) controls[88].getEditor())
        .addItemListener(fontsListener);
    fonts.finishLayout();
    panel.add(fonts, 1923);
    
    // spacer
    panel.add(new JPanel(false), 1439);
    
    panel.finishLayout();
    return panel;
  }
  
  /** Build a panel containing general printer settings. */
  public JPanel generalPrintPanel() {
    FormPanel panel = new FormPanel();
    
    JMenuBar bb = new JMenuBar();
    bb.setBorder(AppSettings2.getInstance().getMenuBarBorder());
    bb.add(
        new ActionMenu(
            65535, strings[2],
            'S', null, false, new JMenuItem[] {
                  new ActionMenuItem(
                      65535, strings[18], 'L', null, 0, 0, null),
                  new ActionMenuItem(
                      65535, strings[16], 'A', null, 0, 0, null)
            }, actionEvent5 -> {
              // Clears the selection state of controls 23 and 24 before assigning values: 8.5 by
              // 11.0 for the strings[4] command, and 8.2677165 by 11.69291336 for any other
              // command.
              controls[23].setSelected(false);
              controls[24].setSelected(false);
              if (actionEvent5.getActionCommand().equals(strings[4])) {
                controls[23].setValue(Double.valueOf(8.5));
                controls[24].setValue(Double.valueOf(11.0));
              } else {
                controls[23].setValue(Double.valueOf(8.2677165));
                controls[24].setValue(Double.valueOf(11.69291336));
              }
            }));
    // Pins the minimum size to the preferred size so the layout cannot shrink the menu bar.
    bb.setMinimumSize(bb.getPreferredSize());
    panel.add(bb, 33289);
    
    // paper
    addControlsBlock(panel, 23, 27, false, paperChooser);
    
    // spacer
    panel.add(new JPanel(false), 1055);
    
    panel.finishLayout();
    return panel;
  }
  
  @Override
  public void showHelp() {
    MainFrame.showHelp(strings[19], this);
  }

  @Override
  public void setVisible(boolean enableIt) {
    // Showing the window can fire font events; those are suppressed, and the previews are
    // refreshed exactly once afterwards.
    suppressFontUpdate = true;
    super.setVisible(enableIt);
    suppressFontUpdate = false;
    updateFonts();
  }
  
  @Override
  public void applyChanges() {
    settings.applySettings(2);
  }

  /** Select the CSD printer settings tab. */
  public void selectCSDTab() {
    tabs.setSelectedComponent(csdScroll);
  }
  
  /** Select the other printer settings tab. */
  public void selectOtherTab() {
    tabs.setSelectedComponent(otherPanel);
  }
  
  /** Update fonts. */
  public void updateFonts() {
    if (suppressFontUpdate) {
      return;
    }
    // Guards against a call made before buildCSDPrintPanel has created control 88.
    if (controls[88] == null) {
      return;
    }
    String babble = (String)
        ((ValueHolder5) controls[88].getEditor()).getValue();
    // Bit 0 of i adds bold and bit 1 adds italic: label 0 is plain, 1 bold, 2 italic and 3 bold
    // italic, each keeping its own current size.
    for (int i = 0; i < 4; ++i) {
      previewLabels[i].setFont(
          new Font(babble, ((i & 1) != 0 ? Font.BOLD : 0)
                  | ((i & 2) != 0 ? Font.ITALIC : 0),
              previewLabels[i].getFont().getSize()));
      previewLabels[i].repaint();
    }
    // Revalidates the scroll pane, because the new font can change the preview sizes.
    csdScroll.revalidate();
  }

  /** Build miscellaneous panel. */
  public JPanel buildOtherPanel() {
    FormPanel panel = new FormPanel();
    
    addSettings(panel, new int[] { 34, 35, 21 }, true, paperChooser);
    
    panel.addLabel(strings[11], 33801);
    addControlsBlock(panel, 36, 38, false, paperChooser);
    
    panel.addLabel(strings[10], 33801);
    addControlsBlock(panel, 85, 87, false, paperChooser);
    
    // spacer
    panel.add(new JPanel(false), 1439);
    
    panel.finishLayout();
    return panel;
  }

  @Override
  public void refreshDefaults() {
    super.refreshDefaults();
    // Resetting the defaults can change the font control, so the previews are resynchronised.
    updateFonts();
  }

  @SuppressWarnings("unused")
  private static char[] toKeyChars(String key) {
    char[] r = key.toCharArray();
    if (r.length == 1) {
      r[0] = (char)(r[0] ^ (char)0x56);
    }
    return r;
  }

  @SuppressWarnings({ "cast", "fallthrough" })
  private static String decodeStrings(int enigma, char[] keyChars) {
    char[] aString = keyChars;
    int E = enigma;
    int len = aString.length;
    for (int i = 0; i < len; i++) {
      switch (i % 7) {
      case 0:
        aString[i] = (char)
            ((int) aString[i] ^ (int) E ^ (int) 98); break;
      case 1:
        aString[i] = (char)
            ((int) aString[i] ^ (int) E ^ (int) 115); break;
      case 2:
        aString[i] = (char)
            ((int) aString[i] ^ (int) E ^ (int) 75); break;
      case 3:
        aString[i] = (char)
            ((int) aString[i] ^ (int) E ^ (int) 4); break;
      case 4:
        aString[i] = (char)
            ((int) aString[i] ^ (int) E ^ (int) 37); break;
      case 5:
        aString[i] = (char)
            ((int) aString[i] ^ (int) E ^ (int) 30); break;
      default:
        aString[i] = (char)
            ((int) aString[i] ^ (int) E ^ (int) 86); break;
      }
    }
    return new String(aString).intern();
  }
}
