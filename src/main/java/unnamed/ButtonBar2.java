package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/** A bar of buttons: a tool bar, or the row or column of buttons of a FormPanel. */
public class ButtonBar2 extends JToolBar {
    /** Client property of a button: the mask of states in which it is disabled (see updateEnabled). */
    public static final String ENABLE_MASK = "ButtonBar2.enableMask";

    public ButtonBar2(BooleanOption floatable, BooleanOption rollover) {
        setFloatable(floatable.value);
        setRollover(rollover.value);
    }

    /** A bar with one button for each label of {@code labels} (joined with '|'). */
    ButtonBar2(String labels, int orientation, ActionListener listener, int gap) {
        super(orientation);
        setFloatable(false);
        setBorderPainted(false);
        setOpaque(false);
        setLayout(orientation == VERTICAL ? new GridLayout(0, 1, 0, gap) : new FlowLayout(FlowLayout.RIGHT, gap, 0));
        for (String label : labels.split("\\|", -1)) {
            JButton button = new JButton(label);
            button.addActionListener(listener);
            add(button);
        }
    }

    /** Adds the buttons, each reporting to the listener; a null entry adds a separator. */
    public void addButtons(AbstractButton[] buttons, ActionListener listener) {
        for (AbstractButton button : buttons) {
            if (button == null) {
                addSeparator();
            } else {
                button.addActionListener(listener);
                add(button);
            }
        }
    }

    public void addGap() {
        add(Box.createRigidArea(new Dimension(8, 8)));
    }

    public static JToolBar.Separator createSeparator() {
        return new JToolBar.Separator();
    }

    /** Enables the component if its ENABLE_MASK shares a bit with {@code state}; one without a mask is left as it is. */
    public static void updateEnabled(JComponent component, int state) {
        Object mask = component.getClientProperty(ENABLE_MASK);
        if (mask instanceof Integer && (Integer) mask != 0) {
            component.setEnabled(((Integer) mask & state) == 0);
        }
    }

    /** The button with this label or action command, or null. */
    public JButton findButton(String label) {
        for (Component c : getComponents()) {
            if (c instanceof JButton && (label.equals(((JButton) c).getText()) || label.equals(((JButton) c).getActionCommand()))) {
                return (JButton) c;
            }
        }
        return null;
    }

    public void setButtonsEnabled(boolean enabled) {
        for (Component c : getComponents()) {
            if (c instanceof AbstractButton) {
                c.setEnabled(enabled);
            }
        }
    }

    /** Right-clicking the bar offers the menus of the host's menu bar (a docked window shows none of its own). */
    public void setMenuBarHost(Supplier<JMenuBar> host) {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showMenus(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenus(e);
            }

            private void showMenus(MouseEvent e) {
                JMenuBar bar = host.get();
                if (!e.isPopupTrigger() || bar == null) {
                    return;
                }
                JPopupMenu popup = new JPopupMenu();
                for (int i = 0; i < bar.getMenuCount(); i++) {
                    JMenu menu = bar.getMenu(i);
                    JMenuItem item = new JMenuItem(menu.getText());
                    item.addActionListener(a -> menu.getPopupMenu().show(ButtonBar2.this, e.getX(), e.getY()));
                    popup.add(item);
                }
                popup.show(ButtonBar2.this, e.getX(), e.getY());
            }
        });
    }
}
