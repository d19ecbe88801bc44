package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Draws an entry of the file browser: the file's icon and name, its state marks, the highlighted file in bold. */
class FileCellRenderer extends DefaultListCellRenderer {
    final FileChooserPanel<?> panel;

    FileCellRenderer(FileChooserPanel<?> panel) {
        this.panel = panel;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
        File file = FileEntry.getFile((FileEntry) value);
        String text = value + panel.fileModel.getTypeDescription(file);
        super.getListCellRendererComponent(list, text, index, selected, focused);
        setIcon(panel.fileModel.getIcon(file, Math.max(16, list.getFontMetrics(list.getFont()).getHeight())));
        if (file.equals(panel.pendingFile)) {
            setFont(getFont().deriveFont(Font.BOLD));
        }
        return this;
    }
}
