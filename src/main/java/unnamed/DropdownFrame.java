package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class DropdownFrame extends AnchoredFrame {

    private static final String[] actionCommands;

    private NoteWindow toolbar;
    final ScopeViewer viewer;
    private JPopupMenu menu;
    private boolean active2;

    DropdownFrame(ScopeViewer scopeViewer, NoteWindow noteWindow) {
        super(scopeViewer);
        viewer = scopeViewer;
        toolbar = noteWindow;
        var root = new FrameRootPane(this, scopeViewer);
        setRootPane(root);
        ((JComponent) getContentPane()).setOpaque(false);
        var length =
                3;
        var makeMenuItem = new Object[length];
        makeMenuItem[0] = actionCommands[4];
        makeMenuItem[1] = getTransparentToggle();
        makeMenuItem[2] = actionCommands[1];
        menu = new ActionMenu2<>(makeMenuItem, ex -> {
            var command = ex.getActionCommand();
            if (command.equals(actionCommands[3])) {
                toolbar.openEditor(this);
            } else if (command.equals(actionCommands[2])) {
                try {
                    setSelected(false);
                } catch (PropertyVetoException e) {
                    // ignored
                }
                toBack();
            } else if (command.equals(actionCommands[0])) {
                ScopeViewer.inNoteCommand = true;
                ScopeViewer.runNoteCommand(viewer, toolbar);
                ScopeViewer.inNoteCommand = false;
            }
        });
    }

    @Override
    public Insets computeInsets() {
        if (toolbar != null && NoteWindow.getLabel(toolbar) != null) {
            var topLeft = SwingUtilities.convertPoint(NoteWindow.getLabel(toolbar), 0, 0, this);
            var bottomRight = SwingUtilities.convertPoint(NoteWindow.getLabel(toolbar), NoteWindow.getLabel(toolbar).getWidth(), NoteWindow.getLabel(toolbar).getHeight(), this);
            return new Insets(topLeft.y, topLeft.x, getHeight() - bottomRight.y, getWidth() - bottomRight.x);
        }
        return new Insets(0, 0, 0, 0);
    }

    @Override
    public ValueContext getAnchorTarget() {
        return new ValueContext(NoteWindow.getText(toolbar), isTransparent());
    }

    @Override
    public GridSettings getDockTarget() {
        return !viewer.gridEnabled ? null : viewer.grid;
    }

    @Override
    public void handleAction(ActionEvent e) {
        var source = (Component) e.getSource();
        Dimension point = source.getSize();
        menu.show(source, 0, point.height);
    }

    @Override
    public boolean hasDropdown() {
        return true;
    }

    @Override
    public boolean isActive() {
        return active2;
    }

    @Override
    public void setActive(boolean z) {
        if (active2 == z) {
            return;
        }
        active2 = z;
        repaint();
    }

    @Override
    public void updateUI() {
        Point point = null;
        if (toolbar != null && NoteWindow.getLabel(toolbar) != null) {
            point = SwingUtilities.convertPoint(NoteWindow.getLabel(toolbar), 0, 0, this);
        }
        super.updateUI();
        getFrameUI().setTitle(IconFactory.textFor(IconKind.DRAG_TEXT_BOX));
        if (menu != null) {
            SwingUtilities.updateComponentTreeUI(menu);
        }
        doLayout();
        pack();
        if (point != null) {
            var point2 = SwingUtilities.convertPoint(NoteWindow.getLabel(toolbar), 0, 0, this);
            if (!point2.equals(point)) {
                var location = getLocation();
                setLocation(location.x + (point.x - point2.x), location.y + (point.y - point2.y));
            }
        }
    }

    private static char[] toKeyChars2(String input) {
        char[] keyChars;
        keyChars = input.toCharArray();
        if (keyChars.length == 1) {
            keyChars[0] = (char) ((char) keyChars[0] ^ 29);
        }
        return keyChars;
    }

    private static String xorDecode2(int key, char[] encoded) {
        for (int i = 0, len = encoded.length; i < len; i++) {
            encoded[i] = (char) ((char) encoded[i] ^ (key ^ switch (i % 7) {
                case 0 -> 21;
                case 1 -> 33;
                case 2 -> 49;
                case 3 -> 116;
                case 4 -> 30;
                case 5 -> 103;
                default -> 29;
            }));
        }
        return new String(encoded).intern();
    }

    // Decodes the string table from two length-prefixed packed blocks.
    static {
        String[] decoded = new String[5];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int index = -1;
        outer:
        while (packedLength > 0) {
            int key = 24;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorDecode2(key, toKeyChars2(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u000b';
                        index = -1;
                        break;
                }
                key = 56;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
        actionCommands = decoded;
    }
}
