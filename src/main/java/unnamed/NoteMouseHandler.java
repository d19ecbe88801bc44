package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import solsavo.viewer.OnOffBorder;

/**
 * The border of a note's label, shown while the mouse is over the note; a double click on the
 * note opens its editor.
 */
class NoteMouseHandler extends OnOffBorder implements MouseListener {
    private final NoteWindow note;
    private final ScopeViewer viewer;

    NoteMouseHandler(NoteWindow note, ScopeViewer viewer) {
        this.note = note;
        this.viewer = viewer;
        setVisible(false);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        setVisible(true);
        e.getComponent().repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        setVisible(false);
        e.getComponent().repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            note.openEditor(viewer);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
}
