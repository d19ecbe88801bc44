package unnamed;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JScrollPane;

/** A scroll pane around a list that shows {@code rows} rows and shrinks to no fewer than {@code minRows}. */
public class ScrollPanel extends JScrollPane {
    private final JList<?> list;
    private final int minRows;

    public ScrollPanel(JList<?> list, int rows, int minRows) {
        super(list);
        this.list = list;
        this.minRows = minRows;
        list.setVisibleRowCount(rows);
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        int row = list.getFixedCellHeight() > 0 ? list.getFixedCellHeight() : list.getFontMetrics(list.getFont()).getHeight();
        size.height = Math.max(size.height, minRows * row);
        return size;
    }
}
