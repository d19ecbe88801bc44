package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * A panel that places its components row by row on a grid; each component comes with a flag word:
 * <pre>
 *   0x0001 the cell ends its row (it spans to the last column unless a span is given)
 *   0x0002 fill the cell horizontally          0x0004 fill the cell vertically
 *   0x0008 takes extra width  (weight 0.5)     0x0020 takes extra width  (weight 1)
 *   0x0010 takes extra height (weight 0.5)     0x0040 takes extra height (weight 1)
 *   0x0080 gap on the left    0x0100 gap on the right
 *   0x0200 gap above          0x0400 gap below         0x0800 indent (three gaps on the left)
 *   0x1000 anchor north  0x2000 south  0x4000 east  0x8000 west (none: centre)
 * </pre>
 * The gap, and the empty margin around the panel, is 6 pixels times the panel's scale.
 */
public class FormPanel extends JPanel {
    private static final int END = 0x1, FILL_X = 0x2, FILL_Y = 0x4, GROW_X = 0x8, GROW_Y = 0x10,
            GROW_X_FULL = 0x20, GROW_Y_FULL = 0x40, GAP_LEFT = 0x80, GAP_RIGHT = 0x100, GAP_TOP = 0x200,
            GAP_BOTTOM = 0x400, INDENT = 0x800, NORTH = 0x1000, SOUTH = 0x2000, EAST = 0x4000, WEST = 0x8000;

    private final int gap;
    private int row;
    private int column;
    private int gridHeight = 1;
    /** cells of later rows taken by components that span several rows, as row * 1024 + column */
    private final Set<Integer> taken = new HashSet<>();
    private double nextWeight = -1;
    private JButton defaultButton;

    public FormPanel() {
        this(1.0);
    }

    public FormPanel(double scale) {
        super(new GridBagLayout());
        gap = (int) Math.round(6 * scale);
        setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
    }

    /** Adds a component in the next cell; the int is the flag word, not an index. */
    @Override
    public Component add(Component component, int flags) {
        return addSpan(component, flags, 0, -1);
    }

    public Component addSpan(Component component, int flags, int span) {
        return addSpan(component, flags, span, -1);
    }

    /**
     * Adds a component over {@code span} columns (0: one column, or up to the last one if the cell
     * ends its row), starting at {@code column} of the current row (negative: the next free cell).
     */
    public Component addSpan(Component component, int flags, int span, int column) {
        if (column >= 0) {
            this.column = column;
        }
        while (taken.contains(row * 1024 + this.column)) {
            this.column++;
        }
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = this.column;
        c.gridy = row;
        c.gridwidth = span > 0 ? span : (flags & END) != 0 ? GridBagConstraints.REMAINDER : 1;
        c.gridheight = gridHeight;
        c.fill = (flags & FILL_X) != 0 ? ((flags & FILL_Y) != 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL)
                : (flags & FILL_Y) != 0 ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
        c.weightx = (flags & GROW_X_FULL) != 0 ? 1.0 : (flags & GROW_X) != 0 ? 0.5 : 0.0;
        c.weighty = (flags & GROW_Y_FULL) != 0 ? 1.0 : (flags & GROW_Y) != 0 ? 0.5 : 0.0;
        if (nextWeight >= 0) {
            c.weighty = nextWeight;
            nextWeight = -1;
        }
        c.insets = new Insets((flags & GAP_TOP) != 0 ? gap : 0,
                ((flags & GAP_LEFT) != 0 ? gap : 0) + ((flags & INDENT) != 0 ? 3 * gap : 0),
                (flags & GAP_BOTTOM) != 0 ? gap : 0, (flags & GAP_RIGHT) != 0 ? gap : 0);
        c.anchor = anchor(flags);
        addImpl(component, c, -1);
        int width = Math.max(c.gridwidth, 1);
        for (int r = 1; r < gridHeight; r++) {
            for (int x = 0; x < width; x++) {
                taken.add((row + r) * 1024 + this.column + x);
            }
        }
        this.column += width;
        if ((flags & END) != 0) {
            row++;
            this.column = 0;
        }
        return component;
    }

    private static int anchor(int flags) {
        int vertical = (flags & (NORTH | SOUTH)) == NORTH ? -1 : (flags & (NORTH | SOUTH)) == SOUTH ? 1 : 0;
        int horizontal = (flags & (EAST | WEST)) == WEST ? -1 : (flags & (EAST | WEST)) == EAST ? 1 : 0;
        int[][] anchors = {
            {GridBagConstraints.NORTHWEST, GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST},
            {GridBagConstraints.WEST, GridBagConstraints.CENTER, GridBagConstraints.EAST},
            {GridBagConstraints.SOUTHWEST, GridBagConstraints.SOUTH, GridBagConstraints.SOUTHEAST}};
        return anchors[vertical + 1][horizontal + 1];
    }

    /** The weight in height of the next component added, in place of the one its flags give. */
    public void setNextWeight(double weight) {
        nextWeight = weight;
    }

    /** The number of rows the components added from now on span. */
    public void setGridHeight(int rows) {
        gridHeight = Math.max(rows, 1);
    }

    /** Ends the current row: the next component starts a new one. */
    public void endRow() {
        if (column > 0) {
            row++;
            column = 0;
        }
    }

    public JLabel addLabel(String text, int flags) {
        return addLabel(text, flags, 0);
    }

    public JLabel addLabel(String text, int flags, int span) {
        JLabel label = new JLabel(text);
        addSpan(label, flags, span);
        return label;
    }

    public JCheckBox addCheckBox(String text, int flags, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box, flags);
        return box;
    }

    public JButton addButton(String text, int flags, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        add(button, flags);
        return button;
    }

    /**
     * Adds a row of dialog buttons, one for each label of {@code labels} (joined with '|'); the
     * button labelled {@code defaultLabel} (may be null) becomes the window's default button.
     */
    public ButtonBar2 addButtons(String labels, String defaultLabel, int flags, ActionListener listener) {
        ButtonBar2 bar = addButtons(labels, ButtonBar2.HORIZONTAL, listener, flags);
        if (defaultLabel != null) {
            defaultButton = bar.findButton(defaultLabel);
            if (defaultButton != null) {
                defaultButton.setDefaultCapable(true);
            }
        }
        return bar;
    }

    /** Adds a bar of buttons with the given orientation (ButtonBar2.HORIZONTAL or VERTICAL). */
    public ButtonBar2 addButtons(String labels, int orientation, ActionListener listener, int flags) {
        ButtonBar2 bar = new ButtonBar2(labels, orientation, listener, gap);
        add(bar, flags);
        return bar;
    }

    /** Adds an empty cell of one gap each way, e.g. a filler that takes the extra space. */
    public Component addSpacing(int flags) {
        return add(Box.createRigidArea(new Dimension(gap, gap)), flags);
    }

    /** Called once all components are added: ends the last row and installs the default button. */
    public void finishLayout() {
        endRow();
        installDefaultButton();
        revalidate();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        installDefaultButton();
    }

    private void installDefaultButton() {
        JRootPane root = getRootPane();
        if (defaultButton != null && root != null) {
            root.setDefaultButton(defaultButton);
        }
    }
}
