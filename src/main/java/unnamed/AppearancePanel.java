package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class AppearancePanel extends AbstractPrintPanel
{
    /** Top-level tabs. */
    public JTabbedPane tabs;
    public JTabbedPane subTabs;
    public JComboBox<String> schemeBox;

    public SchemePage[] schemePages;

    public CardLayout cardLayout;
    public JPanel cardPanel;

    /** Tab components */
    public JComponent schemeTab;
    public JComponent generalTab;
    public JComponent lafTab;
    public JComponent fontTab;
    public JComponent simpleTab;
    public JComponent extrasTab;

    public JComponent extraSubTab;

    public ListEditPanel subPanels[] = new ListEditPanel[PrefsModel.SCHEME_COUNT];

    public FileListPanel fontChooser;

    private FontPreviewLabel fontSamples[];

    private boolean suppressFontUpdate;

    private boolean suppressGradientUpdate;

    private GradientSwatch gradientSwatches[];

    private ActionMenu2<?> popupMenu;

    private ActionListener schemeListener;
    /** Preview pane. */
    private Editor previewPane;
    /** Special preferences object for the preview pane. */
    private PrefsModel previewSettings;

    private LookAndFeelItem selectedLaf;

    private boolean lafSuppressed;

    /** Gradient swatch colors. */
    private Color gradientColors[] = {Color.ORANGE, Color.GREEN, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.WHITE};

    final PrefsModel prefs;

    private static final String[] strings;

    static
    {
        String[] decoded = new String[62];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer:
        while(length > 0)
        {
            int key = 116;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int state = -1;
            while(true)
            {
                String value = decode(key, toChars(chunk));
                switch(state)
                {
                    case 0:
                        decoded[count++] = value;
                        if((pos += chunkLength) < length)
                        {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if((pos += chunkLength) < length)
                        {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0004';
                        pos = -1;
                        break;
                }
                key = 103;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
        strings = decoded;
    }

    AppearancePanel(final PrefsModel prefs, final JFrame parent)
    {
        super(prefs, parent);
        this.prefs = prefs;
        schemePages = new SchemePage[PrefsModel.SCHEME_COUNT];
        subPanels = new ListEditPanel[PrefsModel.SCHEME_COUNT];
        fontSamples = new FontPreviewLabel[4];
        gradientSwatches = new GradientSwatch[gradientColors.length];

        schemeListener =
                event -> {
                    Object src = event.getSource();

                    if(!(src instanceof PopupItem))
                        return;

                    PopupItem item = (PopupItem) src;

                    Object data = item.getUserObject();
                    if(data == null)
                    {
                        loading = true;
                        for(int i = 42; i < 66; i++)
                            controls[i].setSelected(true);
                        loading = false;
                    }
                    else if(data instanceof ProfileFile)
                    {
                        ProfileFile profile = (ProfileFile) data;

                        loadFile(profile.getFile(), AppearancePanel.this);
                    }
                    else
                        return;

                    collectValues();
                };

        setDoublePack(true);

        FormPanel mainPanel = new FormPanel();
        mainPanel.add(new SettingWidget(true), 33536);
        mainPanel.addLabel(strings[48], 33280);
        mainPanel.add(new SettingWidget(false), 33536);
        mainPanel.addLabel(strings[13], 33291);
        tabs = new JTabbedPane();
        schemeTab = buildSchemeSelector();
        tabs.addTab(strings[41], schemeTab);
        generalTab = buildGeneralPanel();
        tabs.addTab(strings[23], generalTab);
        if(prefs.showsAppearanceOptions())
        {
            lafTab = new JScrollPane(buildLafPanel(parent));
            lafTab.setBorder(null);
            tabs.addTab(strings[22], lafTab);
        }

        if(prefs.showsFontOptions())
        {
            fontTab = new JScrollPane(buildFontPanel());
            fontTab.setBorder(null);
            tabs.addTab(strings[54], fontTab);
        }
        else
        {
            simpleTab = buildSimplePanel();
            tabs.addTab(strings[37], simpleTab);
        }

        if(prefs.showsAppearanceOptions() || prefs.showsEffectOptions())
        {
            tabs.addTab(strings[25], buildExtrasPanel());
            extrasTab = buildSchemeTabs(prefs.showsEffectOptions());
            tabs.addTab(strings[0], extrasTab);
        }
        if(prefs.showsAppearanceOptions())
            tabs.addTab(strings[21], buildAdvancedPanel());
        if(prefs.showsEffectOptions())
            tabs.addTab(strings[4], buildEffectsPanel());

        mainPanel.add(tabs, 33895);

        Container content = getContentPane();
        content.add(mainPanel); // hidden constraint: the default place

        mainPanel.addButtons(strings[17], strings[29], 515,
                this);

        mainPanel.finishLayout();
        if(popupMenu != null)
        {
            ProfileRegistry.reload();
            refreshPopup();
        }
    }

    public void addSliderRow(int index, FormPanel panel, boolean showLabel, boolean hasNone)
    {
        FormPanel wrapper = new FormPanel();
        wrapper.addLabel(PrefsModel.items[index].name, 34048);
        createSlider(index);
        wrapper.add(controls[index].getEditor(), 34058);
        JLabel minLabel = new JLabel(String.valueOf(((ColorEntry) PrefsModel.items[index]).rangeMin));
        wrapper.add(minLabel, 33921);
        ((JSlider) controls[index].getEditor())
                .addChangeListener(new SliderLabelListener(minLabel, showLabel));

        panel.add(wrapper, 1930);
        panel.add(controls[index],
                (hasNone ? 1 : 0) | 0x8000 | 0x80 | 0x400 | 0x200);
        wrapper.finishLayout();
    }

    public JComponent buildAdvancedPanel()
    {
        FormPanel panel = new FormPanel();

        createControl(103);
        panel.addLabel(PrefsModel.items[103].name, 34305);
        panel.add(controls[103].getEditor(), 10);
        panel.add(controls[103], 129);

        createControl(104);
        panel.addLabel(PrefsModel.items[104].name, 34305);
        panel.add(controls[104].getEditor(), 10);
        panel.add(controls[104], 129);

        if(Platform.isWindows())
        {
            createControl(105);
            panel.addLabel(PrefsModel.items[105].name, 34305);
            panel.add(controls[105].getEditor(), 10);
            panel.add(controls[105], 129);
        }

        panel.addSpacing(25);
        panel.finishLayout();
        return (JComponent) panel;
    }

    @Override
    public void applyChanges()
    {
        collectValues();
    }

    @Override
    public void addControl(int col, int board, int board_id)
    {
        if(PrefsModel.gridItems[col].kind == 3)
        {
            CustomSettingControl ab = new CustomSettingControl(this, board_id, false, board,
                    PrefsModel.gridItems[col].name);
            boardControls[board][col] = new SettingWidget(ab);
        }
        else
            super.addControl(col, board, board_id);
    }

    public JPanel buildGeneralPanel()
    {
        FormPanel handler = new FormPanel();

        addControlsBlock(handler, 0, 11, true, null);

        final FormPanel wrapper = new FormPanel();
        wrapper.addLabel(PrefsModel.items[40].name, 34048);
        createSlider(40);
        wrapper.add(controls[40].getEditor(), 34058);
        JLabel minLabel = new JLabel(String.valueOf(((ColorEntry) PrefsModel.items[40]).rangeMin));
        wrapper.add(minLabel, 33921);
        ((JSlider) controls[40].getEditor())
                .addChangeListener(new SliderLabelListener(minLabel));

        wrapper.finishLayout();
        handler.addSpan(wrapper, 16770, 6);

        handler.add(controls[40], 32897);
        handler.add(new JPanel(false), 1439);
        handler.finishLayout();

        return (JPanel) handler;
    }

    public JComponent buildEffectsPanel()
    {
        FormPanel effects = new FormPanel();

        for(int i = 94; i <= 102; i++)
        {
            createControl(i);
            effects.addLabel(PrefsModel.items[i].name,
                    0x4000 | (i == 94 ? 512 : 0));
            effects.add(controls[i].getEditor(), 0x8a | (i == 94 ? 512 : 0));
            effects.add(controls[i], 0x81 | (i == 94 ? 512 : 0));
        }

        effects.addSpacing(25);
        effects.finishLayout();

        return (JComponent) effects;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        for(int i = 0; i < PrefsModel.SCHEME_COUNT; i++)
            PrefsModel.unregisterPanel(subPanels[i]);
    }

    public JPanel buildSlotPanel(int slot)
    {
        FormPanel handler = new FormPanel();

        handler.addLabel(strings[16], 523);

        addBoardControl(49, slot);
        handler.add(boardControls[slot][49].getEditor(), 33034);
        handler.add(boardControls[slot][49], 32897);
        handler.add(new JPanel(false), 1433);
        handler.finishLayout();

        return (JPanel) handler;
    }

    public JComponent buildBoardPanel(int board)
    {
        FormPanel handler = new FormPanel();

        addControl(55, board, 10);
        int flags = 512;
        if(prefs.showsEffectOptions())
        {
            handler.addLabel(PrefsModel.gridItems[55].name, 17152);
            handler.addSpan(boardControls[board][55].getEditor(), 33674, 3);
            handler.add(boardControls[board][55], 17025);

            flags = 0;
        }

        handler.addLabel("", 0x4500 | flags);

        String label = strings[40];

        handler.addLabel(label, 0x480 | flags, 2);
        handler.addLabel(strings[12], 0x481 | flags);

        for(int i = 0; i < PrefsModel.ROW_COLUMNS.length; i++)
        {
            if(ColorUtils2.isFullScheme(board) == false
                    && (PrefsModel.ROW_COLUMNS[i] == 28 || PrefsModel.ROW_COLUMNS[i] == 38))
                continue;
            flags = 0;
            if(i < PrefsModel.ROW_COLUMNS.length - 1)
                flags = 1024;

            handler.addLabel(PrefsModel.ROW_NAMES[i], 0x4100 | flags);
            int col = PrefsModel.ROW_COLUMNS[i] + 3;
            addControl(col, board, 10);
            handler.add(boardControls[board][col].getEditor(), 0x818a | flags);
            handler.add(boardControls[board][col], 0x4080 | flags);
            col++;
            addControl(col, board, 10);
            handler.add(boardControls[board][col].getEditor(), 0x818a | flags);
            handler.add(boardControls[board][col], 0x4081 | flags);

        }
        handler.add(new JPanel(false), 1439);
        handler.finishLayout();
        return (JComponent) handler;
    }

    @Override
    public void showHelp()
    {
        MainFrame.showHelp(strings[55], (Component) this);
    }

    public JPanel buildTablePanel(int board)
    {
        FormPanel handler = new FormPanel();

        handler.addLabel(strings[11], 523);
        handler.addLabel(PrefsModel.gridItems[48].name, 34048);
        addBoardControl(48, board);
        handler.add(boardControls[board][48], 33929);
        handler.add(new JScrollPane(boardControls[board][48].getEditor()), 32799);
        handler.finishLayout();

        return (JPanel) handler;
    }

    @Override
    public boolean isModified()
    {
        if(super.isModified())
            return true;

        if(!prefs.showsAppearanceOptions() && !prefs.showsEffectOptions())
            return schemeBox.getSelectedIndex() != prefs.currentScheme;
        return false;
    }

    public JPanel buildFormPanel(int board)
    {
        FormPanel handler = new FormPanel();

        handler.addLabel(strings[49], 523);

        int col = 59;
        addControl(col, board, 10);
        handler.addLabel(PrefsModel.gridItems[col].name, 16896);
        handler.add(boardControls[board][col].getEditor(), 33674);
        handler.add(boardControls[board][col], 17025);

        col = 60;
        addControl(col, board, 10);
        handler.addLabel(PrefsModel.gridItems[col].name, 1547);
        handler.addSpan(boardControls[board][col].getEditor(), 266, 2);
        handler.add(boardControls[board][col], 16513);

        handler.add(new JPanel(false), 1439);
        handler.finishLayout();

        return (JPanel) handler;
    }

    public JPanel buildSchemeSelector()
    {
        FormPanel selector = new FormPanel();
        String schemeStr = strings[5];
        selector.addLabel(schemeStr, 33296);

        schemeBox = new FixedSizeComboBox<String>(schemeStr);

        for(int i = 0; i < PrefsModel.SCHEME_COUNT; i++)
            schemeBox.addItem(ColorUtils2.getLanguageName(i));

        selector.add(schemeBox, 33433);

        // One card per scheme, switched by the combo box
        selector.add(buildCardPanel(schemeBox), 34279);

        selector.finishLayout();
        return selector;
    }

    public JPanel buildCardPanel(JComboBox<String> box)
    {
        cardPanel = new JPanel(false);

        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);

        // Listen for changes to the selected scheme
        box.addItemListener(new ComboCardSwitcher(this, cardPanel, cardLayout));

        // Add panels for each scheme
        for(int i = 0; i < PrefsModel.SCHEME_COUNT; i++)
        {
            schemePages[i] = new SchemePage(this, i);
            String card = ColorUtils2.getLanguageName(i);
            cardPanel.add(schemePages[i], card);
        }
        return cardPanel;
    }

    public void setOption(String key, int board)
    {
        prefs.copyScheme(key, boardControls[board]);
    }

    @Override
    public void setVisible(boolean active)
    {
        if(active && schemeBox != null)
        {
            schemeBox.setSelectedIndex(prefs.currentScheme);
            cardLayout.show(cardPanel, ColorUtils2.getLanguageName(prefs.currentScheme));
        }
        suppressFontUpdate = true;
        suppressGradientUpdate = true;
        super.setVisible(active);
        suppressFontUpdate = false;
        suppressGradientUpdate = false;
        updateFonts();
        updateGradient();
    }

    public JComponent buildSchemeTabs(boolean extras)
    {
        JPanel panel = new JPanel(new BorderLayout());

        // The tabbed pane
        subTabs = new JTabbedPane();
        panel.add(subTabs);

        FormPanel petPanel = new FormPanel();
        String petLabel = extras ? strings[20] : strings[52];

        petPanel.add(new TitleLabel(petLabel), 523);
        createControl(91);
        petPanel.add(controls[91].getEditor(), 32799);
        petPanel.finishLayout();
        subTabs.addTab(strings[53], petPanel);

        FormPanel fcPanel = new FormPanel();
        String fcLabel = extras ? strings[56] : strings[9];

        fcPanel.add(new TitleLabel(fcLabel), 523);
        createControl(92);
        fontChooser = (FileListPanel) controls[92].getEditor();
        fcPanel.add(controls[92].getEditor(), 32799);
        fcPanel.finishLayout();
        subTabs.addTab(strings[15], fcPanel);

        if(!extras)
        {
            FormPanel fileChooser = new FormPanel();
            String lecturerLabel = strings[43];

            fileChooser.add(new TitleLabel(lecturerLabel), 523);
            createControl(93);
            fileChooser.add(controls[93].getEditor(), 32799);
            fileChooser.finishLayout();
            subTabs.addTab(strings[3], fileChooser);
            extraSubTab = fileChooser;
        }

        return panel;
    }

    @Override
    public void commit()
    {
        prefs.currentScheme = schemeBox.getSelectedIndex();
        super.commit();
    }

    @Override
    public void onLoaded()
    {
        if(subPanels == null)
            return;
        for(ListEditPanel pan : subPanels)
        {
            if(pan == null)
                continue;
            pan.loadSelection();
        }
    }

    // Resets all fields in this page to their defaults
    @Override
    public void onOpen()
    {
        prefs.applySettings(1);
    }

    public void showLafTab()
    {
        tabs.setSelectedComponent((Component) lafTab);
    }

    public void showGeneralTab()
    {
        tabs.setSelectedComponent((Component) generalTab);
    }

    public void showFontTab()
    {
        tabs.setSelectedComponent(fontTab);
    }

    public void showSchemeTab()
    {
        tabs.setSelectedComponent((Component) schemeTab);
    }

    public void showExtrasTab()
    {
        tabs.setSelectedComponent((Component) extrasTab);
    }

    public void showExtraSubTab()
    {
        tabs.setSelectedComponent((Component) extrasTab);
        subTabs.setSelectedComponent(extraSubTab);
    }

    public JPanel buildExtrasPanel()
    {
        FormPanel extrasPanel = new FormPanel();
        String opt = strings[30];
        extrasPanel.add(new TitleLabel(opt), 523);
        opt = strings[2];
        extrasPanel.add(new TitleLabel(opt), 11);
        int i = 90;

        extrasPanel.addLabel(PrefsModel.items[i].name, 34048);
        createControl(i);
        extrasPanel.add(controls[i], 33929);
        extrasPanel.add(new ListScrollPane(controls[i].getEditor()),
                32799);
        extrasPanel.finishLayout();

        return extrasPanel;
    }

    @Override
    public void refreshDefaults()
    {
        super.refreshDefaults();
        updateFonts();
    }

    private JPanel buttonPanel()
    {
        FormPanel panel = new FormPanel();
        String text = strings[19];
        panel.addLabel(text, 1280);
        popupMenu = new ActionMenu2<>();
        JButton button = new JButton(strings[58]);
        button.setIcon(IconFactory.getIcon(IconKind.SMALL_MENU));
        button.setHorizontalTextPosition(SwingConstants.LEADING);
        button.setContentAreaFilled(false);
        button.addActionListener((ActionEvent event) ->
        {
            Component items = (Component) event.getSource();
            Dimension dims = items.getSize();

            if(ProfileRegistry.reload())
                refreshPopup();

            popupMenu.show(items, 0, dims.height);
        });
        panel.add(button, 1024);

        JButton buttons = new JButton(strings[26]);
        buttons.addActionListener(event ->
        {
            openSaveDialog(AppearancePanel.this);
        });
        panel.add(buttons, 1024);
        buttons = new JButton(strings[51]);
        buttons.addActionListener(event ->
        {
            openLoadDialog(AppearancePanel.this);
        });
        panel.add(buttons, 33800);
        panel.finishLayout();
        return panel;
    }

    private JComponent buildLafBox()
    {
        String tip = strings[45];
        JComboBox<LookAndFeelItem> box = new FixedSizeComboBox<>(true, tip);

        List<LookAndFeelItem> lafs = new ArrayList<>();
        for(UIManager.LookAndFeelInfo info : MainFrame.getLookAndFeels())
        {
            LookAndFeelItem look = new LookAndFeelItem(info.getName(),
                    info.getClassName());
            lafs.add(look);
            box.addItem(look);
        }

        box.addItemListener(event ->
        {
            if(lafSuppressed)
                return;
            if(event.getStateChange() != ItemEvent.SELECTED)
                return;

            LookAndFeelItem look = (LookAndFeelItem) event.getItem();

            SwingUtilities.invokeLater(() ->
            {
                // Change Look and Feel
                if(MainFrame.getInstance()
                        .changeLookAndFeel(look.className, look.name, AppearancePanel.this) == null)
                {
                    // Change failed. Revert selection.
                    if(selectedLaf != null)
                    {
                        lafSuppressed = true;
                        box.setSelectedItem(selectedLaf);
                        lafSuppressed = false;
                    }
                }
                else
                {
                    selectedLaf = look;
                }
            });
        });

        selectLaf(box, lafs);
        MainFrame.getInstance().addLookAndFeelListener(event ->
        {
            selectLaf(box, lafs);
        });

        return box;
    }

    /**
     * Selects the entry of the current look and feel in the box.
     */
    private void selectLaf(JComboBox<LookAndFeelItem> box, List<LookAndFeelItem> lafs)
    {
        String lafName = MainFrame.getInstance().getLookAndFeelClassName();

        if(selectedLaf == null && lafs.size() > 0)
            selectedLaf = lafs.get(0);

        for(LookAndFeelItem laf : lafs)
        {
            if(laf.className.equals(lafName))
            {
                selectedLaf = laf;
                box.setSelectedItem(laf);
                return;
            }
        }
    }

    private JPanel buildSimplePanel()
    {
        FormPanel form = new FormPanel();
        form.add(new TitleLabel(strings[50]), 523);
        int i = 38;
        addSliderRow(i, form, false, true);
        form.add(new JPanel(false), 31);
        form.finishLayout();
        return form;
    }

    private JPanel buildPreviewPanel(Component parent)
    {
        FormPanel preview = new FormPanel();
        String text = strings[27];
        preview.addLabel(text, 1280);

        previewSettings = new PrefsModel(4);
        previewSettings.setLevel(3);
        previewSettings.setBase(prefs);
        previewSettings.addProgressListener(new ProgressAdapter(this));

        previewPane = new Editor(previewSettings,
                new DialogHostAdapter(this), false, true);

        if(parent != null)
            previewPane.initGraphics(parent.getGraphicsConfiguration());
        char[] text2 = strings[24].toCharArray();

        if(text2.length > 2) // the sample text is hidden: unmarked when blank
        {
        text2[0] = 0xb9;
        text2[1] = 0xb9;
        text2[2] = 0xb1;
        }

        char[] style = new char[text2.length];
        if(text2.length > 2)
        {
        style[0] = 0x200;
        style[1] = 0x200;
        style[2] = 0x200;
        }

        previewPane.setContent(text2, style,
                text2.length, null,
                false, false);

        preview.add(previewPane, 1058);
        preview.finishLayout();
        return preview;
    }

    private JPanel buildFontPanel()
    {
        FormPanel font = new FormPanel();
        FormPanel basePanel = new FormPanel();
        int i;
        addSliderRow((i = 84), basePanel, true, true);
        basePanel.finishLayout();
        font.add(basePanel, 16771);

        String text = strings[39];
        font.addLabel(text, 34313);
        addControlsBlock(font, 66, 77, false, null);

        text = strings[47];
        font.addLabel(text, 33801);
        addControlsBlock(font, 77, 84, false, null);

        FormPanel subPanel = new FormPanel();

        i = 89;
        subPanel.addLabel(PrefsModel.items[i].name, 17936);

        createControl(i);
        subPanel.add(controls[i].getEditor(), 18402);
        subPanel.add(controls[i], 18064);
        addButton(20);
        subPanel.add(controls[20].getEditor(), 17816);
        subPanel.add(controls[20], 17553);

        FormPanel sample = new FormPanel();
        sample.addLabel(strings[14], 1536);
        for(int j = 0; j < 4; j++)
        {
            fontSamples[j] = (FontPreviewLabel) sample.add(
                    new FontPreviewLabel(labels[j], labels[j]),
                    (j == 3 ? 1 : 0) | 0x4000 | 8 | 2 | 0x80 | 0x400 | 0x200);
        }
        sample.finishLayout();
        subPanel.add(sample, 395);

        ItemListener fontListener = event ->
        {
            if(event.getSource() instanceof JCheckBox
                    || event.getStateChange() == ItemEvent.SELECTED)
                updateFonts();
        };

        ((PrefixComboBox) controls[89].getEditor()).addItemListener(fontListener);

        ((ButtonWidget) controls[20].getEditor()).addItemListener(fontListener);

        subPanel.finishLayout();

        font.add(subPanel, 16771);

        basePanel = new FormPanel();
        addSliderRow(38, basePanel, false, true);
        addSliderRow(39, basePanel, false, true);
        basePanel.finishLayout();

        font.add(basePanel, 16771);
        font.add(new JPanel(false), 1433);
        font.finishLayout();

        return font;
    }

    private JPanel buildLafPanel(Component parent)
    {
        FormPanel lafPanel = new FormPanel();

        FormPanel basePanel = new FormPanel();
        basePanel.add(new JLabel(strings[33]), 33552);
        basePanel.add(buildLafBox(), 33305);
        lafPanel.add(basePanel, 17795);

        int i;
        addButton((i = 22));
        basePanel = new FormPanel();
        basePanel.add(controls[i].getEditor(), 33040);
        basePanel.add(controls[i], 32921);
        basePanel.finishLayout();
        lafPanel.add(basePanel, 17795);

        String text = strings[7];
        lafPanel.addLabel(text, 33801);
        addControlsBlock(lafPanel, 42, 56, false, null);

        addControlsBlock(lafPanel, 63, 65, false, null);
        text = strings[6];

        lafPanel.addLabel(text, 34313);
        addControlsBlock(lafPanel, 56, 63, false, null);

        lafPanel.addSpan(buildPreviewPanel(parent), 907, 5, 0);

        lafPanel.addSpan(buildGradientPanel(), 907, 5, 0);

        lafPanel.addSpan(buttonPanel(), 1931, 5, 0);

        lafPanel.add(new JPanel(false), 1433);

        lafPanel.finishLayout();

        return lafPanel;
    }

    private JPanel buildGradientPanel()
    {
        FormPanel gradientPanel = new FormPanel();

        int i = 65;
        gradientPanel.addLabel(PrefsModel.items[i].name, 1280);
        createSlider(i);
        gradientPanel.add(controls[i].getEditor(), 1314);
        JLabel minLabel = new JLabel(String.valueOf(((ColorEntry) PrefsModel.items[i]).rangeMin));

        gradientPanel.add(minLabel, 1152);

        ((JSlider) controls[i].getEditor())
                .addChangeListener(new SliderLabelListener(minLabel, false));
        ((JSlider) controls[i].getEditor())
                .addChangeListener(event ->
                {
                    updateGradient();
                });
        gradientPanel.add(controls[i], 1152);
        String text = strings[14];
        gradientPanel.addLabel(text, 1024);
        for(i = 0; i < gradientColors.length; i++)
        {
            gradientSwatches[i] = (GradientSwatch) gradientPanel.add(
                    new GradientSwatch(gradientColors[i]),
                    (i == gradientColors.length - 1 ? 1 : 0) | 8 | 0x80 | 0x400);
        }
        gradientPanel.finishLayout();

        return gradientPanel;
    }

    private void loadFromXml(Element element, int start, int end)
    {
        for(int i = start; i < end; i++)
        {
            ConfigEntry2 moniker = PrefsModel.items[i];
            Object value;
            try
            {
                value = moniker.readValue(element);
            }
            catch(XmlException ignored)
            {
                continue;
            }

            if(value == null)
                continue;
            controls[i].setSelected(false);
            controls[i].setValue(value);
        }
    }

    private String buildXmlString(Component component, String name)
    {
        Document document;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.newDocument();
        }
        catch(ParserConfigurationException pce)
        {
            OptionDialog.showWarning(component, strings[59] + pce);
            return null;
        }

        String temp = strings[34];

        Element root = document.createElement(temp);
        document.appendChild(root);
        temp = strings[60];

        XmlHelper.appendNonNullElement(document, root, temp, name);
        writeSettings(document, root, 42, 66);
        String[] result = new String[1];
        String text = XmlHelper.toXmlString(document,
                2, true, result);

        if(text == null && result[0] != null)
        {
            OptionDialog.showWarning(component, strings[44] + result[0]);
            return null;
        }
        return text;
    }

    private void openLoadDialog(Component component)
    {
        if(prefs.loadChooser == null)
        {
            prefs.loadChooser = new ExtendedFileChooser(DialogType.OPEN, component,
                    strings[1], EnumSet.noneOf(ChooserOption2.class));
            prefs.loadChooser.addChoosableFileFilter(ProfileFile.FILTER);
            prefs.loadChooser.initFilters();
            prefs.loadChooser.setFileFilter(ProfileFile.FILTER);

            File dir = ProfileRegistry.getDirectory();
            if(dir != null && dir.exists())
                prefs.loadChooser.setCurrentDirectory(dir);
            else
                prefs.loadChooser.setCurrentDirectory(UserDirs.getDefaultDirectory());

            prefs.loadChooser.addActionListener(event ->
            {
                String command = event.getActionCommand();
                File file;

                if(command.equals(strings[57]))
                {
                    file = prefs.loadChooser.getSelectedFile();
                    if(file == null)
                        return;

                    if(!loadFile(file, prefs.loadChooser))
                        return;

                    prefs.loadChooser.setDialogVisible(false);
                    collectValues();
                }
            });
        }
        prefs.loadChooser.setDialogVisible(true);
    }

    private void openSaveDialog(Component component)
    {
        if(prefs.saveChooser == null)
        {
            prefs.saveChooser = new ExtendedFileChooser(DialogType.SAVE, component,
                    strings[42], EnumSet.noneOf(ChooserOption2.class));
            prefs.saveChooser.addChoosableFileFilter(ProfileFile.FILTER);

            FormPanel namePanel = new FormPanel();
            String tip = strings[35];
            namePanel.addLabel(tip, 33817);
            HintTextField nameField = new HintTextField(tip);
            namePanel.add(nameField, 33819);
            prefs.saveChooser.getHeaderPanel().add(namePanel, 1415);

            prefs.saveChooser.initFilters();
            prefs.saveChooser.setFileFilter(ProfileFile.FILTER);

            File dir = ProfileRegistry.getDirectory();
            if(dir != null && dir.exists())
                prefs.saveChooser.setCurrentDirectory(dir);
            else
                prefs.saveChooser.setCurrentDirectory(UserDirs.getDefaultDirectory());

            prefs.saveChooser.addActionListener(event ->
            {
                String command = event.getActionCommand();
                File file;

                if(command.equals(strings[46]))
                {
                    file = prefs.saveChooser.getSelectedFile();
                    if(file == null)
                        return;

                    if(!ProjectFileGuard.warnOutsideProject(prefs.saveChooser, file))
                        return;

                    String name = nameField.getText().trim();
                    if(name.equals(""))
                    {
                        OptionDialog.showWarning(prefs.saveChooser, strings[8]);
                        return;
                    }

                    String text = buildXmlString(prefs.saveChooser, name);
                    if(text == null)
                        return;

                    if(FileUtils.writeFile(file, StandardCharsets.UTF_8, false, text, true, true,
                            prefs.saveChooser))
                    {
                        prefs.saveChooser.setDialogVisible(false);
                        DragEventDispatcher.notifyDragEntered(file);
                    }
                }
            });
        }
        prefs.saveChooser.setDialogVisible(true);
    }

    private boolean loadFile(File file, Component component)
    {
        String[] result = new String[1];
        Node node = XmlHelper.parseXmlFile(file, result);

        if(node == null)
        {
            OptionDialog.showWarning(component, strings[18] + file.getAbsolutePath()
                    + strings[61] + result[0]);
            return false;
        }

        loading = true;
        try
        {
            Document document = (Document) node;
            Element root = XmlHelper.requireRootElement(document, strings[32]);

            loadFromXml(root, 42, 66);
        }
        catch(XmlException cfe)
        {
            OptionDialog.showWarning(component,
                    strings[38] + file.getAbsolutePath()
                            + strings[10]
                            + ErrorMessages.messageOf(cfe));
            return false;
        }
        finally
        {
            loading = false;
        }

        return true;
    }

    private void collectValues()
    {
        if(previewSettings == null)
            return;
        for(int i = 42; i < 66; i++)
        {
            if(controls[i] == null)
                continue;
            if(controls[i].isSelected())
            {
                if(prefs.overrides != null)
                    previewSettings.rowValues[i] = prefs.overrides.rowOverrides[i];
                else
                    previewSettings.rowValues[i] = PrefsModel.items[i].value;
            }
            else
            {
                previewSettings.rowValues[i] = controls[i].getValue();
            }
            previewSettings.rowSelected[i] = false;
        }

        previewSettings.applySettings(1);

        // Notify the preview's progress callbacks
        if(previewSettings.progressListeners != null)
        {
            for(int i = 0; i < previewSettings.progressListeners.size(); i++)
            {
                ProgressCallback cb = previewSettings.progressListeners.get(i);
                cb.end();
            }
        }
    }

    static boolean usesCustomFontOf(AppearancePanel panel)
    {
        return panel.usesCustomFont();
    }

    static Editor getPreviewPane(AppearancePanel panel)
    {
        return panel.previewPane;
    }

    private boolean usesCustomFont()
    {
        if(!prefs.showsEffectOptions())
            return false;
        int s = schemeBox.getSelectedIndex();
        String text = (String) ((ValueHolder5) boardControls[s][52].getEditor())
                .getValue();
        if(text == null)
            return false;
        return text.contains(strings[31]);
    }

    private void refreshPopup()
    {
        popupMenu.removeAll();
        List<ProfileFile> profiles = ProfileRegistry.getProfiles();
        Object[] items = new Object[profiles.size() + 1];
        items[0] = new PopupItem(strings[36], (char) 0,
                null, null);
        for(int i = 0; i < profiles.size(); i++)
        {
            ProfileFile pf = profiles.get(i);
            items[i + 1] = new PopupItem(pf.toString(),
                    (char) 0, null, pf);
        }
        popupMenu.setEntries(items, schemeListener);
    }

    private void updateFonts()
    {
        if(suppressFontUpdate || controls[89] == null)
            return;

        String family = (String) ((ValueHolder5) controls[89].getEditor())
                .getValue();
        boolean aa = ((BoolValue) ((ButtonWidget) controls[20].getEditor())
                .getValue()).value;

        for(int i = 0; i < 4; i++)
        {
            fontSamples[i].antialiased = aa;
            fontSamples[i].setFont(new Font(family, i & 1 | (i & 2), fontSamples[i].getFont()
                    .getSize()));
            fontSamples[i].repaint();
        }

        fontTab.revalidate();
    }

    private void updateGradient()
    {
        if(suppressGradientUpdate || controls[65] == null)
            return;

        Integer last = ((JSlider) controls[65].getEditor())
                .getValue();
        for(GradientSwatch swatch : gradientSwatches)
        {
            swatch.setSteps(last);
            swatch.repaint();
        }
    }

    private void writeSettings(Document dom, Element element, int start, int end)
    {
        for(int i = start; i < end; i++)
            if(controls[i] != null)
                PrefsModel.items[i].writeValue(dom, element, controls[i].getValue());
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x77;
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for(int i = 0; i < chars.length; i++)
        {
            int mask;
            switch(i % 7)
            {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 64;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
