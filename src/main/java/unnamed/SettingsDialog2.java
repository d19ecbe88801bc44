package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class SettingsDialog2 {

    private JFrame frame;
    private PathChooserPanel fileField;
    private FileFilter selectedFilter;
    private JComboBox<CharsetOption> charsetBox;
    private JCheckBox includeHeaderBox;
    private JCheckBox quietBox;
    private PathChooserPanel dirField;
    private PathChooserPanel logField;
    private PathChooserPanel templateField;
    private HistoryComboBox pageLimitField;
    private HistoryComboBox fontSizeField;
    private JTextField pageListField;
    private HistoryComboBox prefixField;
    private ConfigEntry customFilter = new ConfigEntry("");

    // Decodes the obfuscated string table.
    static {
        String[] array = new String[46];
        java.util.Arrays.fill(array, "");
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        outer:
        while (encodedLength > 0) {
            int keyBase = 123;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                String decoded = decodeString(keyBase, xorChars(chunk));
                switch (pass) {
                    case 0:
                        array[index++] = decoded;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        array[index++] = decoded;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0002';
                        position = -1;
                        break;
                }
                keyBase = 47;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                pass = 0;
            }
        }
        texts = array;
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 5;
        }
        return chars;
    }

    private static String decodeString(int i, final char[] chars) {
        int length = chars.length;
        char[] array = chars;
        int key = i;
        int index = 0;
        while (length > index) {
            final char[] array2 = chars;
            final int n = index;

            switch (index % 7) {
                case 0: {
                    i = 48;
                    break;
                }
                case 1: {
                    i = 126;
                    break;
                }
                case 2: {
                    i = 3;
                    break;
                }
                case 3: {
                    i = 79;
                    break;
                }
                case 4: {
                    i = 109;
                    break;
                }
                case 5: {
                    i = 109;
                    break;
                }
                default: {
                    i = 5;
                    break;
                }
            }
            array2[n] = (char)(array[index] ^ (key ^ i));
            ++index;
        }
        return new String(array).intern();
    }

    public SettingsDialog2(Component component, ActionListener listener) {
        HighlightIconData data = new HighlightIconData(this);
        frame = new CenteredFrame(this, texts[27], data, component.getGraphicsConfiguration());
        frame.setTitle(texts[21]);

        FormPanel form = new FormPanel();
        frame.getContentPane().add(form, texts[40]);

        String labelText = texts[39];
        form.addLabel(labelText, 34329);
        fileField = new PathChooserPanel(labelText, 1);
        form.add(fileField, 32795);

        JComboBox<FileFilter> comboBox = new FixedSizeComboBox<FileFilter>(texts[7]);
        comboBox.setMaximumRowCount(10);
        comboBox.setEditable(true);
        comboBox.addItem(ItemFactory.filterFor(-1));
        comboBox.addItem(ItemFactory.filterFor(-2));
        int highlightCount = ColorUtils2.getLanguageCount();
        for (int i = 0; i < highlightCount; i++) {
            if (i != 8) {
                comboBox.addItem(ItemFactory.filterFor(i));
            }
        }
        comboBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        comboBox.addItemListener(e -> {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            Object selection = SwingHelper.getSelectedItemOrFail((JComboBox<?>)e.getSource());
            if (selectedFilter != null && selectedFilter.toString().equals(selection.toString())) {
                return;
            }
            if (selection instanceof FileFilter) {
                selectedFilter = (FileFilter) selection;
            } else {
                String configString = (String)selection;
                int itemCount = comboBox.getItemCount();
                boolean matchFound = false;
                for (int j = 0; j < itemCount; j++) {
                    FileFilter r = comboBox.getItemAt(j);
                    if (r.toString().equals(configString)) {
                        selectedFilter = r;
                        matchFound = true;
                        break;
                    }
                }
                if (matchFound == false) {
                    customFilter.setPattern(configString);
                    selectedFilter = customFilter;
                }
            }
        });

        FormPanel topPanel = new FormPanel();
        topPanel.addLabel(texts[45], 33024);
        topPanel.add(comboBox, 32792);
        topPanel.addLabel(texts[33], 33024);
        charsetBox = new FixedSizeComboBox<>(texts[33]);
        for (CharsetOption option : CharsetUtil.getCharsetOptions()) {
            charsetBox.addItem(option);
        }
        topPanel.add(charsetBox, 32793);
        topPanel.finishLayout();
        form.add(topPanel, 34201);

        FormPanel checkBoxPanel = new FormPanel();
        includeHeaderBox = new JCheckBox(texts[16], true);
        quietBox = new JCheckBox(texts[38], false);
        checkBoxPanel.add(includeHeaderBox, 33792);
        checkBoxPanel.add(quietBox, 33817);
        checkBoxPanel.finishLayout();
        form.add(checkBoxPanel, 34201);

        form.addLabel(texts[5], 33817);
        dirField = new PathChooserPanel(texts[18]);
        form.add(dirField, 32795);
        form.addLabel(texts[37], 33817);
        logField = new PathChooserPanel(texts[24]);
        form.add(logField, 32795);
        form.addLabel(texts[11], 33817);
        templateField = new PathChooserPanel(texts[25]);
        form.add(templateField, 32795);

        FormPanel mainPanel = new FormPanel();

        mainPanel.addLabel(texts[10], 33024);
        String[] items = new String[] { "", "", texts[19], texts[44], texts[35] };
        pageLimitField = new HistoryComboBox(10, 10, false, items, texts[14]);
        pageLimitField.setText(texts[30]);
        mainPanel.add(pageLimitField, 32792);

        String labelText2 = texts[2];
        mainPanel.addLabel(labelText2, 33024);
        items = new String[] { "", texts[42], texts[8], texts[41] };
        fontSizeField = new HistoryComboBox(10, 10, false, items, labelText2);
        fontSizeField.setText(texts[4]);
        mainPanel.add(fontSizeField, 32793);
        mainPanel.finishLayout();
        form.add(mainPanel, 34201);

        FormPanel panel2 = new FormPanel();
        labelText = texts[13];
        panel2.addLabel(labelText, 33024);
        pageListField = new LabeledTextField(labelText);
        pageListField.setText(texts[29]);
        panel2.add(pageListField, 32794);
        panel2.finishLayout();
        form.add(panel2, 34203);

        labelText = texts[34];
        form.addLabel(labelText, 33817);
        prefixField = new HistoryComboBox(10, 10, false, new String[] { "" }, labelText);
        prefixField.setText("");
        form.add(prefixField, 32795);

        form.addSpacing(97);

        form.addButtons(texts[15], texts[0], 515, e -> {
            if (e.getActionCommand().equals(texts[43])) {
                listener.actionPerformed(e);
            } else {
                setVisible(false);
            }
        });
        form.finishLayout();
    }

    public Charset getCharset() {
        CharsetOption option = SwingHelper.getSelectedValue(charsetBox);
        return option.resolveCharset(null);
    }

    public File getOutputFile() {
        String path = fileField.getText().trim();
        if (path.length() == 0) {
            OptionDialog.showWarning(frame,texts[22]);
            return null;
        }
        return new File(path);
    }

    public FileFilter getFilter() {
        return selectedFilter;
    }

    public File getInputFile() {
        String inputPath = templateField.getText().trim();
        return (inputPath.length() == 0) ? null : new File(inputPath);
    }

    public JFrame getFrame() {
        return frame;
    }

    public List<Integer> getPageNumbers() {

        String text = pageListField.getText();
        String separatorPattern = texts[6];
        String[] tokens = text.split(separatorPattern);

        List<Integer> pageNumbers = new ArrayList<>();
        for (String keyword : tokens) {
            int value = Integer.MAX_VALUE;
            if (keyword.equals("") || keyword.equals("")) {
                value = Integer.MAX_VALUE;
            } else {
                try {
                    value = Integer.parseInt(keyword);
                } catch (NumberFormatException skip) {
                    value = 0;
                }
                if (value < 1 || value > 100) {
                    OptionDialog.showWarning(frame,
                            texts[12] + keyword + texts[1]);
                    return null;
                }
            }
            if (pageNumbers.contains(value)) {
                OptionDialog.showWarning(frame,
                        texts[36] + keyword + texts[9]);
                return null;
            }
            pageNumbers.add(value);
        }
        return pageNumbers;
    }

    public int getPageLimit() {
        String limitString = pageLimitField.getText();
        try {
            int limit = Integer.parseInt(limitString);
            if (limit >= 0 && limit <= 99) {
                return limit;
            }
            OptionDialog.showWarning(frame, texts[20] + limitString +
                    texts[3]);
        } catch (NumberFormatException ex) {
            OptionDialog.showWarning(frame, texts[23] + limitString +
                    texts[32]);
        }
        return -1;
    }

    public File getLogFile() {
        String path = logField.getText().trim();
        return (path.length() == 0) ? null : new File(path);
    }

    public String getPrefix() {
        String prefix = prefixField.getText();
        return (prefix.length() == 0) ? null : prefix;
    }

    public File getTemplateFile() {
        String dirPath = dirField.getText().trim();
        return (dirPath.length() == 0) ? null : new File(dirPath);
    }

    public int getFontSize() {
        String fontSizeString = fontSizeField.getText();
        try {
            int fontSize = Integer.parseInt(fontSizeString);
            if (fontSize >= 8 && fontSize <= 24) {
                return fontSize;
            }
            OptionDialog.showWarning(frame, texts[31] + fontSizeString +
                    texts[28]);
        } catch (NumberFormatException ex) {
            OptionDialog.showWarning(frame, texts[17] + fontSizeString +
                    texts[26]);
        }
        return -1;
    }

    public boolean isHeaderSelected() {
        return includeHeaderBox.isSelected();
    }

    public boolean isQuietSelected() {
        return quietBox.isSelected();
    }

    public void setVisible(boolean visible) {
        frame.setVisible(visible);
    }

    public void reset() {
        pageLimitField.commitEntry();
        fontSizeField.commitEntry();
        prefixField.commitEntry();
    }

    private static final String[] texts;
}
