package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A scroll pane for a list: it can be given the number of rows it shows at its preferred size
 * and the number it keeps when space is short.
 */
public class ListScrollPane extends JScrollPane
{
    private int minimumRows;

    public ListScrollPane(Component view)
    {
        super(view);
    }

    public ListScrollPane(Component view, int rows, int minimumRows)
    {
        super(view);
        this.minimumRows = minimumRows;
        if (view instanceof JList)
            ((JList<?>) view).setVisibleRowCount(rows);
    }

    @Override
    public Dimension getMinimumSize()
    {
        Dimension size = super.getMinimumSize();
        Component view = getViewport().getView();
        if (isMinimumSizeSet() || !(view instanceof JList) || minimumRows <= 0)
            return size;
        JList<?> list = (JList<?>) view;
        int rowHeight = list.getPreferredScrollableViewportSize().height / Math.max(1, list.getVisibleRowCount());
        Insets in = getInsets();
        size.height = Math.max(size.height, minimumRows * rowHeight + in.top + in.bottom);
        return size;
    }
}
