package solsavo.viewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Wraps a border that can be switched off: it keeps the border's insets, so that the component
 * does not move, but paints the border only while it is visible.
 */
public class OnOffBorder implements Border
{
    private Border border;
    private boolean visible = true;

    public void setBorder(Border border)
    {
        this.border = border;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        if (visible && border != null)
            border.paintBorder(c, g, x, y, width, height);
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        return border == null ? new Insets(0, 0, 0, 0) : border.getBorderInsets(c);
    }

    @Override
    public boolean isBorderOpaque()
    {
        return visible && border != null && border.isBorderOpaque();
    }
}
