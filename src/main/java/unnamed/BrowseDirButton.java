package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/** The tool bar button of a viewer window that chooses the window's data folder, on which its path tools act. */
class BrowseDirButton extends ToolbarButton {
    BrowseDirButton(MainWindow window, String label, String tooltip, Icon icon, int mask) {
        super(label, tooltip, icon, mask);
        addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(window.dataPath != null ? new File(window.dataPath)
                : window.file != null ? window.file.getParentFile() : null);
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION
                    && !chooser.getSelectedFile().getPath().equals(window.dataPath)) {
                window.dataPath = chooser.getSelectedFile().getPath();
                window.setModified(true);
            }
        });
    }
}
