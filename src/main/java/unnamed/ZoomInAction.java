package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/** Makes the editors' text a point larger. */
class ZoomInAction extends AbstractAction {
    final EditorActions actions;

    ZoomInAction(EditorActions actions) {
        this.actions = actions;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        zoom(actions, 1);
    }

    /**
     * Changes the size of the editors' text font (the look and feel's text area font) by the step,
     * within 6 to 72 points; a step of 0 gives the look and feel's own size back.
     */
    static void zoom(EditorActions actions, int step) {
        Font font = UIManager.getFont("TextArea.font");
        if (font == null) {
            return;
        }
        int size = Math.max(6, Math.min(72, font.getSize() + step));
        UIManager.put("TextArea.font", step == 0 ? null : new FontUIResource(font.deriveFont((float)size)));
        actions.refreshPanels();
    }
}
