package solsavo.tool;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.SwingHelper;

/**
 * The base of the program's dialogs: owner and modality from the constructor, Escape closes the
 * dialog as its close box does (through its default close operation and window listeners),
 * an optional second pack for contents whose height depends on their width, and placement
 * beside or centred on bounds given in screen coordinates, kept on the screen.
 */
public class SolsaVoDialog extends JDialog
{
    /** Where the dialog goes relative to the bounds it is placed by. */
    public enum Location { CENTER, RIGHT }

    private boolean doublePack;

    public SolsaVoDialog(Window owner)
    {
        this(owner, false);
    }

    public SolsaVoDialog(Window owner, boolean modal)
    {
        super(owner, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        bindEscape();
    }

    public SolsaVoDialog(Window owner, String title, boolean modal, GraphicsConfiguration gc)
    {
        super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS, gc);
        bindEscape();
    }

    /** A dialog owned by the window of {@code parent} (or by {@code parent} itself if it is one). */
    public static SolsaVoDialog createDialog(Component parent, boolean modal)
    {
        return new SolsaVoDialog(windowOf(parent), modal);
    }

    public static SolsaVoDialog createDialog(Component parent, GraphicsConfiguration gc, boolean modal)
    {
        return new SolsaVoDialog(windowOf(parent), null, modal, gc);
    }

    private static Window windowOf(Component c)
    {
        return c == null || c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
    }

    private void bindEscape()
    {
        getRootPane().registerKeyboardAction(
            e -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** With double pack on, pack() lays out once more at the widths the first pass gave. */
    public void setDoublePack(boolean doublePack)
    {
        this.doublePack = doublePack;
    }

    /** Sizes the dialog to its content, within the usable area of its screen. */
    @Override
    public void pack()
    {
        super.pack();
        if (doublePack)
            super.pack();
        Rectangle screen = usableBounds(getBounds());
        setSize(Math.min(getWidth(), screen.width), Math.min(getHeight(), screen.height));
    }

    /** Centres the dialog on bounds given in screen coordinates. */
    public void setLocationRelativeTo(Rectangle bounds)
    {
        setLocationRelativeTo(bounds, Location.CENTER);
    }

    public void setLocationRelativeTo(Component c, Location where)
    {
        if (where == Location.CENTER || c == null || !c.isShowing()) {
            setLocationRelativeTo(c);
            return;
        }
        Point p = c.getLocationOnScreen();
        setLocationRelativeTo(new Rectangle(p.x, p.y, c.getWidth(), c.getHeight()), where);
    }

    public void setLocationRelativeTo(Rectangle bounds, Location where)
    {
        int x, y;
        if (where == Location.CENTER) {
            x = bounds.x + ((bounds.width - getWidth()) >> 1);
            y = bounds.y + ((bounds.height - getHeight()) >> 1);
        } else {
            x = bounds.x + bounds.width;
            y = bounds.y;
        }
        Rectangle screen = usableBounds(bounds);
        if (x + getWidth() > screen.x + screen.width)
            x = screen.x + screen.width - getWidth();
        if (y + getHeight() > screen.y + screen.height)
            y = screen.y + screen.height - getHeight();
        setLocation(Math.max(x, screen.x), Math.max(y, screen.y));
    }

    /** The screen area, less task bars, of the screen that holds the centre of {@code r}. */
    private static Rectangle usableBounds(Rectangle r)
    {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsConfiguration gc = env.getDefaultScreenDevice().getDefaultConfiguration();
        for (GraphicsDevice device : env.getScreenDevices()) {
            if (device.getDefaultConfiguration().getBounds().contains(r.getCenterX(), r.getCenterY()))
                gc = device.getDefaultConfiguration();
        }
        return SwingHelper.getUsableBounds(gc);
    }
}
