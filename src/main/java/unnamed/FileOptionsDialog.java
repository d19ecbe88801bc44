package unnamed;

import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class FileOptionsDialog extends SolsaVoDialog {
    private PathChooserPanel fileChooser;
    private JTextField argumentsField;
    private JCheckBox quietBox;
    private JCheckBox verboseBox;
    private SourceFile compiler;
    private Highlights launchSettings;
    private static final String[] decodedStrings;
    
    public FileOptionsDialog(final Window window, final File file, final SourceFile compiler, final Highlights launchSettings) {
        super(window);
        this.compiler = compiler;
        this.launchSettings = launchSettings;
        final File normalizePath = FileUtils.normalize(file);
        final FormPanel formPanel = new FormPanel();
        formPanel.addLabel(FileOptionsDialog.decodedStrings[6], 1563);
        this.fileChooser = new PathChooserPanel(FileOptionsDialog.decodedStrings[14], 1, true);
        formPanel.add(this.fileChooser, 2102);
        this.fileChooser.setBaseDir(normalizePath);
        final JButton button = new JButton(FileOptionsDialog.decodedStrings[0]);
        button.setToolTipText(FileOptionsDialog.decodedStrings[8]);
        formPanel.add(button, 9);
        button.addActionListener(event -> this.updateOutputName());
        this.quietBox = new JCheckBox(FileOptionsDialog.decodedStrings[7], true);
        formPanel.add(this.quietBox, 32785);
        this.verboseBox = new JCheckBox(FileOptionsDialog.decodedStrings[13], false);
        formPanel.add(this.verboseBox, 32785);
        final String argumentsLabel = FileOptionsDialog.decodedStrings[16];
        formPanel.addLabel(argumentsLabel, 1563);
        this.argumentsField = new LabeledTextField(argumentsLabel);
        formPanel.add(this.argumentsField, 2103);
        formPanel.addSpacing(97);
        this.getContentPane().add(formPanel);
        formPanel.addButtons(FileOptionsDialog.decodedStrings[11], FileOptionsDialog.decodedStrings[2], 515, event -> {
            final String actionCommand = event.getActionCommand();
            int action = -1;
            switch (actionCommand.hashCode()) {
                case 1875016085: {
                    if (actionCommand.equals(FileOptionsDialog.decodedStrings[3])) {
                        action = 1;
                    }
                    break;
                }
                case 2011110042: {
                    if (actionCommand.equals(FileOptionsDialog.decodedStrings[9])) {
                        action = 0;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            switch (action) {
                case 0: {
                    this.setVisible(false);
                    break;
                }
                case 1: {
                    this.compile();
                    this.compiler.refresh();
                    break;
                }
                default: {
                    break;
                }
            }
        });
        formPanel.finishLayout();
        this.pack();
    }
    
    public String toSettingsString() {
        final String[] settings = new String[4];
        settings[0] = "" + StringLists.escape(this.fileChooser.getPathText());
        settings[1] = "" + StringLists.escape(this.argumentsField.getText());
        settings[2] = "" + (this.quietBox.isSelected() ? "" : "");
        settings[3] = "" + (this.verboseBox.isSelected() ? "" : "");
        return StringLists.join(settings);
    }
    
    public File getSourceFile() {
        return this.fileChooser.getRelativePath();
    }
    
    public void applySettings(final String s) {
        this.updateOutputName();
        this.argumentsField.setText("");
        if (s == null) {
            return;
        }
        for (final String item : StringLists.split(s, "".length(), s.length())) {
            if (item.length() >= 2) {
                final char key = item.charAt("".length());
                final String value = item.substring(1);
                if (key != 'a' && key != 'b') {
                    if (key == 'c') {
                        this.quietBox.setSelected(value.charAt("".length()) != '0');
                    }
                    else if (key == 'd') {
                        this.verboseBox.setSelected(value.charAt("".length()) != '0');
                    }
                }
                else {
                    final String decoded = StringLists.unescape(value, "".length(), value.length());
                    if (key == 'a') {
                        this.fileChooser.setRelativePath(decoded);
                        if (this.fileChooser.getRelativePath().exists()) {
                            continue;
                        }
                        this.updateOutputName();
                    }
                    else {
                        this.argumentsField.setText(decoded);
                    }
                }
            }
        }
        final String text = this.fileChooser.getText();
        if (text == null || text.trim().length() == 0) {
            this.updateOutputName();
        }
    }
    
    public void setSourceFile(final File file) {
        this.fileChooser.setBaseDir(FileUtils.normalize(file));
    }
    
    @Override
    public void setVisible(final boolean visible) {
        if (visible) {
            if (!this.isVisible()) {
                this.pack();
            }
            this.setLocationRelativeTo(this.getOwner());
        }
        super.setVisible(visible);
    }
    
    private void compile() {
        String arguments = this.argumentsField.getText();
        if (this.quietBox.isSelected()) {
            arguments += FileOptionsDialog.decodedStrings[5];
        }
        if (this.fileChooser.getBaseDir() == null) {
            final String path = this.fileChooser.getText();
            if (path == null || path.trim().equals("")) {
                OptionDialog.showWarning(this, FileOptionsDialog.decodedStrings[10]);
                return;
            }
            final File file = new File(path);
            if (!file.isAbsolute()) {
                OptionDialog.showWarning(this, FileOptionsDialog.decodedStrings[1]);
                return;
            }
            this.compiler.compileSource(file, arguments, this, this.launchSettings, this.verboseBox.isSelected());
        }
        else {
            final String path = this.fileChooser.getText();
            if (path == null || path.trim().equals("")) {
                OptionDialog.showWarning(this, FileOptionsDialog.decodedStrings[12]);
                return;
            }
            this.compiler.compileSource(this.fileChooser.getRelativePath(), arguments, this, this.launchSettings, this.verboseBox.isSelected());
        }
    }
    
    private void updateOutputName() {
        final File chosen = this.compiler.getDirectory(97);
        if (chosen != null) {
            this.fileChooser.setPath(chosen.getAbsolutePath());
            return;
        }
        final String name = this.compiler.getFile().getName();
        final String suffix = SourceFile.getExtension();
        String outputName;
        if (name.endsWith(suffix)) {
            outputName = name.substring("".length(), name.length() - suffix.length()) + FileOptionsDialog.decodedStrings[4];
        }
        else {
            outputName = name + FileOptionsDialog.decodedStrings[15];
        }
        this.fileChooser.setText("" + File.separatorChar + outputName);
    }
    
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray["".length()] = (char)(charArray["".length()] ^ 'N');
        }
        return charArray;
    }
    
    // XORs each char with the key and a position-dependent mask.
    private static String xorDecode(final int key, final char[] array) {
        for (int length = array.length, i = "".length(); i < length; ++i) {
            array[i] ^= (char)(key ^ ((i % 7 != 0) ? ((i % 7 != 1) ? ((i % 7 != 2) ? ((i % 7 != 3) ? ((i % 7 != 4) ? ((i % 7 != 5) ? 'N' : '\u0013') : '\u0002') : '\"') : '\u000f') : '\u001b') : '\u0003'));
        }
        return new String(array).intern();
    }
    
    // Decodes two length-prefixed tables, the first with key 114, the second with key 19.
    static {
        final String[] s = new String[17];
        java.util.Arrays.fill(s, "");
        int n = 0;
        String encoded = "";
        int n2 = encoded.length();
        int n3 = 7;
        int i = -1;
        int key = 114;
        boolean secondTable = false;
        while (n2 > 0) {
            i++;
            s[n++] = xorDecode(key, toXorChars(encoded.substring(i, i + n3)));
            if ((i += n3) < n2) {
                n3 = encoded.charAt(i);
                continue;
            }
            if (secondTable) {
                break;
            }
            encoded = "";
            n2 = "".length();
            n3 = 4;
            i = -1;
            key = 19;
            secondTable = true;
        }
        decodedStrings = s;
    }
}
