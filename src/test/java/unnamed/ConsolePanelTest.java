package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The console pane as the main window builds it: a line typed and committed, a line sent, the pane made inactive and read only. */
class ConsolePanelTest {
    private static void type(Component view, String text) {
        for (char c : text.toCharArray())
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    private static void press(Component view, int key) {
        view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    private static List<String> lines(EditorModel editor) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < editor.getLineCount(); i++)
            lines.add(editor.getLine(i));
        return lines;
    }

    @Test
    void typeCommitSendAndDeactivate() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConsolePanel console = new ConsolePanel("Interactions", e -> { });
            JFrame frame = new JFrame();
            frame.getContentPane().add(console);
            frame.setSize(400, 300);
            frame.setVisible(true);
            try {
                EditorModel editor = console.getEditor();
                Component view = editor.getCurrentView().component;
                type(view, "1 + 1");
                press(view, KeyEvent.VK_ENTER);
                console.sendLine("2 * 3");
                assertEquals(List.of("> 1 + 1", "> 2 * 3", "> "), lines(editor));
                assertEquals(2, editor.history.size());

                // an inactive console writes a blank line and its (hidden) notice above the input (it threw)
                console.setActive(false);
                assertEquals(List.of("> 1 + 1", "> 2 * 3", "", "> "), lines(editor));

                // read only means read only (it was inverted)
                console.setReadOnly(true);
                type(view, "x");
                assertEquals("> ", editor.getLine(3));
                console.setReadOnly(false);
                type(view, "x");
                assertEquals("> x", editor.getLine(3));

                // the second Shift+F4 binding is Ctrl+F4 (it overwrote the first)
                assertNotNull(console.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                    .get(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK)));
            } finally {
                frame.dispose();
            }
        });
    }
}
