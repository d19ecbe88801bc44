/*
 * Builds and shows a setup dialog whose pages are chosen from a set of page types, and returns a
 * Flagged object that the statistics page's checkbox writes into. A static initializer first fills
 * the strings table used for titles, button labels and action commands. showDialog resets the
 * shared static page list and index, adds one card per requested page type in a fixed order, and
 * wires a single listener that steps the card layout back and forward. updateButtons keeps the
 * back button's enabled state and the next button's label in step with pageIndex. The theme page
 * swaps the application's look and feel live and rolls the combo box back when a change fails.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import solsavo.tool.SolsaVoDialog;

public class SetupDialogs {

    private static final String[] strings;
    // Decodes the string table and creates the page list.
    static {
        // All 19 slots start as "" so that any slot the decoder does not reach is never null when
        // it is later read.
        String[] dst = new String[19];
        java.util.Arrays.fill(dst, "");
        int dstlen = 0;
        String src = "";
        int srclen = "".length();
        // Each entry in the source is a length character followed by that many encoded characters,
        // and key holds the length of the entry about to be read.
        char key = 159;
        int i = -1;
        outer:
        while (srclen > 0) {
            int rndkey = 20;
            // Moving i up by one skips the length character, so the substring starts at the
            // entry's first encoded character.
            i++;
            String str = src.substring(i, i + key);
            int k = -1;
            while (true) {
                String decoded = decodeString(rndkey, toXorChars(str));
                // k is -1 while reading the first source, so the default branch handles it; after
                // the switch below, k is 0 and case 0 handles the second source.
                switch (k) {
                case 0:
                    dst[dstlen++] = decoded;
                    // Adding key moves i onto the next entry's length character; once i passes the
                    // end, this source is finished and outer is left.
                    if ((i += key) < srclen) {
                        key = src.charAt(i);
                        break;
                    }
                    break outer;
                default:
                    dst[dstlen++] = decoded;
                    if ((i += key) < srclen) {
                        key = src.charAt(i);
                        continue outer;
                    }
                    // When the first source runs out, the same buffer is pointed at a second
                    // source, with its own first length and i reset to -1, and decoding falls
                    // through to the rndkey and k settings below.
                    src = "";
                    srclen = "".length();
                    key = 37;
                    i = -1;
                    break;
                }
                rndkey = 94;
                i++;
                str = src.substring(i, i + key);
                k = 0;
            }
        }
        strings = dst;
        pages = new ArrayList<JComponent>();
    }

    static JButton backButton;
    static JButton nextButton;
    /**
     * pages, pageIndex, backButton and nextButton are shared static state that showDialog sets up
     * and the navigation listener and updateButtons read.
     */
    static int pageIndex;
    static List<JComponent> pages;
    static Editor editor;
    static LookAndFeelItem selectedLookAndFeel;
    /**
     * Set while the theme combo box is being reset in code, so the item listener does not treat
     * that reset as a user choice.
     */
    static boolean ignoreItemEvents;
    
    public static Flagged showDialog(final Component parent, 
                                      EnumSet<PageType> pageTypes,
                                      String caption) {
        final SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent, true);
        // Clearing the list and index here means each call starts from the first page, with
        // nothing left over from an earlier dialog.
        pages.clear();
        pageIndex = 0;
        dialog.setDoublePack(true);
        dialog.setTitle(strings[12] + caption);
        final CardLayout layout = new CardLayout(); 
        FormPanel content = new FormPanel();
        dialog.setContentPane(content);
        JPanel pagesPane = new JPanel();
        pagesPane.setLayout(layout);
        Flagged flagged = new Flagged();
        // Pages are added in the order theme, statistics, announcement, whatever order the EnumSet
        // was built in, and pages holds them in the same order as the card layout.
        if (pageTypes.contains(PageType.THEME)) {
            JComponent c = createThemePanel(parent);
            pagesPane.add(c, strings[14]);
            pages.add(c);
        }
        if (pageTypes.contains(PageType.STATS_REPORT)) {
            JComponent c = createStatsPanel(flagged);
            pagesPane.add(c, strings[13]);
            pages.add(c);
        }
        if (pageTypes.contains(PageType.ANNOUNCEMENT)) {
            JComponent c = createAnnouncementPanel();
            pagesPane.add(c, strings[3]);
            pages.add(c);
        }
        layout.first(pagesPane);
        content.add(pagesPane, 'g'); 
        ActionListener al = event -> {
            // The isEmpty checks stop an empty table entry from matching a button whose action
            // command is also empty; any other command closes the dialog.
            if (!strings[11].isEmpty() && event.getActionCommand().equals(strings[11])) {
                layout.previous(pagesPane);
                dialog.getRootPane().setDefaultButton(nextButton);
                nextButton.requestFocusInWindow();
                pageIndex--;
                updateButtons();
            } else if (!strings[7].isEmpty() && event.getActionCommand().equals(strings[7])) {
                layout.next(pagesPane); 
                pageIndex++;
                updateButtons();
            } else {
                dialog.setVisible(false);
            }
        };
        ButtonBar2 buttonPane = content.addButtons(pages.size() == 1 ? strings[4] : strings[10], 
                                       null, 515, al); 
        // Only a dialog with more than one page looks up a back button.
        if (pages.size() != 1) {
            backButton = strings[9].isEmpty() ? null : buttonPane.findButton(strings[9]); 
        }
        nextButton = buttonPane.findButton(strings[4]); 
        updateButtons();
        dialog.setAlwaysOnTop(true);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return flagged;
    }
    
    private static void updateButtons() {
        if (backButton != null) {
            backButton.setEnabled(pageIndex > 0);
        }
        // The next button shows strings[4] before the last page and a finishing label on it, which
        // differs for a single-page dialog; for example, with three pages, index 0 and 1 give
        // strings[4] and index 2 gives strings[8].
        nextButton.setText(pageIndex < pages.size() - 1 ? strings[4] 
                                    : pages.size() == 1 ? strings[1]
                                                      : strings[8]); 
    }
    
    private static JComponent createThemePanel(Component parent) {
        final FormPanel panel = new FormPanel();
        PrefsModel appSettings = new PrefsModel(4);
        appSettings.setLevel(3);
        appSettings.setBase(PrefsModel.createDefault());
        appSettings.addProgressListener(new ProjectListener3());
        editor = new PreferredSizeEditor(appSettings, new FocusProvider(), false, true);
        editor.initGraphics(parent.getGraphicsConfiguration());
        char[] src = strings[0].toCharArray(), dst = new char[src.length];
        editor.setContent(src, dst, src.length, null, false, false);
        panel.add(editor, 547); 
        panel.add(new TitleLabel(strings[18]), 8803); 
        @SuppressWarnings("rawtypes")
        final JComboBox lookAndFeels = new FixedSizeComboBox(true, strings[6]);
        String curLnFName = MainFrame.getInstance().getLookAndFeelClassName();
        LookAndFeelItem curLnFItem = null;
        // Each installed look and feel is wrapped as an item, and the one whose class name matches
        // the frame's current look and feel becomes the initial selection.
        for (UIManager.LookAndFeelInfo lookAndFeel : MainFrame.getLookAndFeels()) {
            LookAndFeelItem lnfItem = new LookAndFeelItem(lookAndFeel.getName(),
                                                          lookAndFeel.getClassName());
            lookAndFeels.addItem(lnfItem);
            if (lnfItem.className.equals(curLnFName)) {
                curLnFItem = lnfItem;
            }
        }
        if (curLnFItem != null) {
            lookAndFeels.setSelectedItem(curLnFItem);
        }
        selectedLookAndFeel = curLnFItem;
        // If no item matches, the first item is the fallback, so a failed change later has
        // something to roll back to whenever the list is not empty.
        if (selectedLookAndFeel == null
                && lookAndFeels.getItemCount() > 0) {
            selectedLookAndFeel = (LookAndFeelItem)(lookAndFeels.getItemAt(0));
        }
        lookAndFeels.addItemListener(event -> {
            if (ignoreItemEvents) { 
                return;
            } 
            // A selection change fires a DESELECTED event for the old item as well, and only the
            // SELECTED event should trigger a switch.
            if (event.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            @SuppressWarnings("all")
            final LookAndFeelItem lnfItem = (LookAndFeelItem)(event.getItem());
            // The change runs in a later event-queue task, after the combo box has finished
            // delivering the current item event.
            SwingUtilities.invokeLater(() -> {
                Object result = MainFrame.getInstance().changeLookAndFeel(lnfItem.className,
                                                                           lnfItem.name,
                                                                           panel);
                if (result != null) {
                    selectedLookAndFeel = lnfItem;
                    editor.applyLookAndFeel();
                    editor.refreshView();
                } else if (selectedLookAndFeel != null) { 
                    ignoreItemEvents = true;
                    lookAndFeels.setSelectedItem(selectedLookAndFeel);
                    ignoreItemEvents = false;
                }
            });
        });
        panel.add(lookAndFeels, 1); 
        return panel;
    }
    
    private static JComponent createStatsPanel(Flagged flagged) {
        final FormPanel panel = new FormPanel(); {
            TitleLabel title = new TitleLabel(strings[5]);
            FormPanel titlePanel = new FormPanel();
            titlePanel.add(title, 615); 
            titlePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            panel.add(titlePanel, 615); 
        }
        final JCheckBox reportStats = new JCheckBox(strings[15]);
        // The checkbox starts from the Flagged value and writes every click back into it, which is
        // how the caller learns the user's choice.
        reportStats.setSelected(flagged.isEnabled());
        reportStats.addActionListener(event -> {
            flagged.setEnabled(reportStats.isSelected());
        });
        panel.add(reportStats, 1); 
        return panel;
    }
    
    private static JComponent createAnnouncementPanel() {
        final FormPanel panel = new FormPanel(); {
            TitleLabel titleLabel = new TitleLabel(strings[2]);
            FormPanel titlePanel = new FormPanel();
            titlePanel.add(titleLabel, 615);
            titlePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            panel.add(titlePanel, 615); 
        }
        // The join button is added only when Feedback reports it is available, so the page may
        // hold just its title.
        if (unnamed.Feedback.isAvailable()) {
            JButton joinButton = new JButton(strings[16]);
            joinButton.addActionListener(event -> {
                Feedback.open(strings[17], panel);
            });
            panel.add(joinButton, 1);
        }
        return panel;
    }
    
    // 解码函数①
    private static char[] toXorChars(String raw) { 
        char[] chars = raw.toCharArray();
        // Strings of one character get an extra XOR with 'F'; longer ones are returned unchanged
        // for decodeString to handle.
        if (chars.length < 2) {
            chars[0] ^= 'F'; 
        }
        return chars;
    }

    // 解码函数②
    private static String decodeString(int rndKey, 
                                      char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int k;
            // The key depends on position modulo 7, so positions 0, 7, 14 share one constant; with
            // rndKey 20 and k 16, for example, those characters are XORed with 20 ^ 16 = 4.
            switch (i % 7) { 
            case 0: 
                k = 16;  
                break;
            case 1: k = 98; break;
            case 2: k = 107; break;
            case 3: k = 120; break;
            case 4: k = 56; break;
            case 5: k = 127; break;
            default: k = 'F'; 
            }
            chars[i] ^= rndKey ^ k;
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern(); 
    }
}
