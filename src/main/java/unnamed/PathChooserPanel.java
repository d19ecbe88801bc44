package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class PathChooserPanel extends JPanel
{
    private String title;
    
    private JTextField pathField;
    private JButton browseButton;
    
    private int selectionMode;
    private File baseDir;
    private boolean relativeEnabled;
    private FileFilter fileFilter;
    
    private EncodingFileChooser chooser;

    private ActionListener actionListener = (ev) -> onAction(ev);
    private static final String[] labels;

    // Decodes the label strings from their packed form
    static
    {
        String[] decoded = new String[10];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int pos = -1;
        outer:
        while (packedLength > 0)
        {
            int key = 40;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true)
            {
                String value = decode(key, toKeyedChars(chunk));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 91;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        labels = decoded;
    }

    public PathChooserPanel(String s)
    {
        this(s, JFileChooser.FILES_ONLY, false, null);
    }

    public PathChooserPanel(String s, int selectionMode)
    {
        this(s, selectionMode, false, null);
    }

    public PathChooserPanel(String s, int selectionMode, boolean relativeEnabled)
    {
        this(s, selectionMode, relativeEnabled, null);
    }
    
    public PathChooserPanel(String s, int selectionMode, boolean relativeEnabled, FileFilter fileFilter)
    {
        super(new BorderLayout(), false);

        this.selectionMode = selectionMode;
        this.title = s;
        this.relativeEnabled = relativeEnabled;
        this.fileFilter = fileFilter;

        pathField = new LabeledTextField(s);
        browseButton = new JButton(labels[7]);

        add(pathField, labels[1].isEmpty() ? null : labels[1]);
        add(browseButton, labels[4].isEmpty() ? null : labels[4]);

        browseButton.addActionListener(actionListener);
    }

    public void closeChooser()
    {
        if (chooser != null)
        {
            chooser.setDialogVisible(false);
        }
    }

    public String getPathText()
    {
        RelativeFile relativeFile = RelativeFile.fromNormalized(getText(), baseDir);
        relativeFile.rebase(baseDir);
        return relativeFile.getEncodedPath();
    }

    public RelativeFile getRelativePath()
    {
        RelativeFile relativeFile = RelativeFile.fromNormalized(getText(), baseDir);
        relativeFile.rebase(baseDir);
        return relativeFile;
    }

    public File getBaseDir()
    {
        return baseDir;
    }

    public String getText()
    {
        return pathField.getText();
    }

    public void onAction(ActionEvent actionEvent)
    {
        String actionCommand = actionEvent.getActionCommand();

        if (actionCommand.equals(labels[2]))
        {
            if (chooser == null)
            {
                if (relativeEnabled)
                {
                    chooser = new EncodingFileChooser(DialogType.CHOOSE_EXT, this,
                            new String[] {labels[0], labels[5]},
                            labels[9],
                            labels[3],
                            EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS),
                            EnumSet.noneOf(ChooserOption2.class));
                }
                else
                {
                    chooser = new EncodingFileChooser(DialogType.CHOOSE_EXT, this,
                            null,null,null, EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS),
                            EnumSet.noneOf(ChooserOption2.class));
                }

                if (fileFilter != null)
                {
                    chooser.addChoosableFileFilter(fileFilter);
                }

                chooser.setDialogTitle(labels[8] + title);

                chooser.initFilters();

                chooser.setFileSelectionMode(selectionMode);
                chooser.setCurrentDirectory(LineHeights.getFile());
                chooser.addActionListener(actionListener);
            }

            chooser.setDialogVisible(true);
        }
        else if (actionCommand.equals(labels[6]))
        {
            File selectedFile = chooser.getSelectedFile();
            if (selectedFile == null)
            {
                return;
            }

            boolean useRelativePath = relativeEnabled && chooser.getSelectedCommand().equals(labels[9]);
            if (baseDir != null && useRelativePath)
            {
                RelativeFile relativeFile = new RelativeFile(selectedFile, baseDir);
                pathField.setText(relativeFile.toString());
            }
            else
            {
                pathField.setText(selectedFile.getAbsolutePath());
            }

            chooser.setDialogVisible(false);
        }
    }

    public void setEditable(boolean editable)
    {
        pathField.setEditable(editable);
        browseButton.setEnabled(editable);

        if (!editable && chooser != null)
        {
            chooser.setDialogVisible(false);
        }
    }

    public void setRelativePath(String s)
    {
        setText(RelativeFile.parse(s, baseDir).toString());
    }

    public void setPath(String s)
    {
        setText(new RelativeFile(new File(s), baseDir).toString());
    }

    public void setBaseDir(File baseDir)
    {
        if (Objects.equals(this.baseDir, baseDir))
        {
            return;
        }

        RelativeFile relativeFile = RelativeFile.fromNormalized(pathField.getText(), this.baseDir);
        relativeFile.rebase(baseDir);

        pathField.setText(relativeFile.toString());

        this.baseDir = baseDir;
    }

    public void setText(String s)
    {
        pathField.setText(s);
    }

    private static char[] toKeyedChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x2a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 3;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
