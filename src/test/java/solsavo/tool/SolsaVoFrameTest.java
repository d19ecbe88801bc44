/*
 * Checks a SolsaVoFrame's check box against the frame's always-on-top state. Clicks toggle it,
 * setTmpAat raises the frame for a while and, once cleared, returns it to the box's state, and
 * setAat ticks the box.
 */
package solsavo.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The "always on top" check box of a SolsaVoFrame, and the temporary keep-on-top the dialogs ask for. */
class SolsaVoFrameTest {
    /**
     * Searches depth-first for the first button in the container tree and returns null when there
     * is none.
     */
    private static AbstractButton findButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton b)
                return b;
            if (child instanceof Container inner && findButton(inner) != null)
                return findButton(inner);
        }
        return null;
    }

    @Test
    void alwaysOnTopBox() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SolsaVoFrame frame = new SolsaVoFrame("frame", null, null);
            frame.pack();
            frame.setVisible(true);
            // The first button found is taken to be the always-on-top box.
            AbstractButton box = findButton(frame.getContentPane());
            box.doClick();
            assertTrue(frame.isAlwaysOnTop(), "checked");
            box.doClick();
            assertFalse(frame.isAlwaysOnTop(), "unchecked");
            frame.setTmpAat(true);
            assertTrue(frame.isAlwaysOnTop(), "on top for a while");
            // The box was left unchecked, so clearing the temporary state must drop the frame from
            // the top.
            frame.setTmpAat(false);
            assertFalse(frame.isAlwaysOnTop(), "back to the box's state");
            frame.setAat(true);
            assertTrue(box.isSelected(), "the box follows setAat");
            frame.dispose();
        });
    }
}
