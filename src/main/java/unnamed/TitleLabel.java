package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;

/**
 * A label for a message of one or more lines: the text breaks at its line ends and wraps at
 * word boundaries to the label's width, or to {@link #WRAP_COLUMNS} average characters while
 * the label has no width yet (a dialog with double pack lays it out at its real width).
 */
public class TitleLabel extends JComponent
{
    private static final int WRAP_COLUMNS = 60;

    /** The text as given; also the accessible name. */
    final String title;

    public TitleLabel(String text)
    {
        title = text == null ? "" : text;
        updateUI();
    }

    /** The text, without any layout. */
    public String getPlainText()
    {
        return title;
    }

    @Override
    public void updateUI()
    {
        LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font");
    }

    @Override
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
            accessibleContext = new AccessibleLabel(this);
        return accessibleContext;
    }

    @Override
    public Dimension getPreferredSize()
    {
        if (isPreferredSizeSet())
            return super.getPreferredSize();
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        int width = getWidth() - in.left - in.right;
        if (width <= 0)
            width = fm.charWidth('n') * WRAP_COLUMNS;
        int widest = 0;
        List<String> lines = wrap(title, fm, width);
        for (String line : lines)
            widest = Math.max(widest, fm.stringWidth(line));
        return new Dimension(widest + in.left + in.right,
            lines.size() * fm.getHeight() + in.top + in.bottom);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        g.setFont(getFont());
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        Insets in = getInsets();
        int y = in.top + fm.getAscent();
        for (String line : wrap(title, fm, getWidth() - in.left - in.right)) {
            g.drawString(line, in.left, y);
            y += fm.getHeight();
        }
    }

    /** Breaks {@code text} at its line ends, then between words where a line grows wider than {@code width}. */
    static List<String> wrap(String text, FontMetrics fm, int width)
    {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\r?\n", -1)) {
            String[] words = paragraph.split(" ", -1);
            StringBuilder line = new StringBuilder(words[0]);
            for (int i = 1; i < words.length; i++) {
                if (line.length() > 0 && fm.stringWidth(line + " " + words[i]) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                } else {
                    line.append(' ');
                }
                line.append(words[i]);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
