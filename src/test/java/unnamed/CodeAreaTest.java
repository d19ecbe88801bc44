/*
 * Drives a CodeArea in a real frame by sending it synthetic mouse and key events on the event
 * thread. The helpers turn a piece of shown text into a view position and then into pixel
 * coordinates, so a click lands in the middle of that text; the tests then check the cursor shape,
 * the caret column, the tab that opens and the clipboard.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Program output shown in the log's view: a link to a file's line opens the file there, and Ctrl+C copies. */
class CodeAreaTest {
    @TempDir
    Path dir;

    /**
     * The frame is sized and made visible so the view is laid out and has coordinates to click.
     */
    private static JFrame show(CodeArea area) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(area);
        frame.setSize(300, 120);
        frame.setVisible(true);
        return frame;
    }

    private static String text(Editor editor) {
        TextSpan all = editor.getSpan(0, 0, editor.getLineCount(), Integer.MAX_VALUE, EnumSet.noneOf(EditorOption.class), 0);
        return new String(all.text, 0, all.length);
    }

    private static void mouse(MouseHandlerBase view, int id, int x, int y) {
        // A move carries no button and no modifier; press, release and click carry button 1 with
        // its down mask, at a click count of 1.
        view.component.dispatchEvent(new MouseEvent(view.component, id, 0, id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
    }

    /** Clicks the middle of the first place the text is shown at, after moving the mouse there. */
    private static void click(CodeArea area, String shown) {
        TextPosition at = Editor.positionAt(area, text(area).indexOf(shown) + shown.length() / 2);
        MouseHandlerBase view = area.getCurrentView();
        // One pixel in from the character's corner keeps the point inside it.
        int x = MouseHandlerBase.xOf(view, at.line, at.column) + 1, y = MouseHandlerBase.yOf(view, at.line) + 1;
        mouse(view, MouseEvent.MOUSE_MOVED, x, y);
        mouse(view, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(view, MouseEvent.MOUSE_RELEASED, x, y);
        mouse(view, MouseEvent.MOUSE_CLICKED, x, y);
    }

    @Test
    void outputIsShownAndALinkOpensTheFileAtItsLine() throws Exception {
        File file = Files.writeString(dir.resolve("Hello.java"), "class Hello {\n  int x = ;\n}\n").toFile();
        SwingUtilities.invokeAndWait(() -> {
            CodeArea area = new CodeArea(null);
            JFrame frame = show(area);
            try {
                // dir is passed so that Hello.java named in the output can be matched to the file
                // written there.
                area.load(null, "javac", null, dir.toFile());
                area.setContent("ok ", 0, UTF_8); // shorter than the room of the markers that go in the hidden prefix
                area.setContent("Hello.java:2: error: illegal start of expression ", CodeArea.MODE_LINE, UTF_8);
                area.setContent("Gone.java:4: error ", 0, UTF_8);
                area.finishLoading();
                String shown = text(area);
                assertTrue(shown.contains("ok") && shown.contains("Hello.java:2: error: illegal start of expression")
                        && shown.contains("Gone.java:4: error"), shown);
                // The log line holding the Hello link, used later to ask which tab that line
                // opened.
                int line = Editor.positionAt(area, shown.indexOf("Hello.java")).line;

                // a link to a missing file opens nothing: the caret goes to its line's start
                click(area, "Gone.java:4");
                assertEquals(Cursor.HAND_CURSOR, area.getCurrentView().component.getCursor().getType());
                assertEquals(0, area.cursorColumn);

                // the link opens its file in a tab, at the line it names, and the log finds that tab
                click(area, "Hello.java:2");
                EditorTab tab = EditorTab.find(file);
                assertNotNull(tab);
                try {
                    assertEquals(1, tab.editor.cursorLine);
                    assertSame(tab, area.getTab(line));
                } finally {
                    tab.close(true);
                }

                // plain text shows no hand and opens nothing
                click(area, "illegal");
                assertNotEquals(Cursor.HAND_CURSOR, area.getCurrentView().component.getCursor().getType());
                // The tab was closed above, so the log line no longer has one.
                assertNull(area.getTab(line));
            } finally {
                frame.dispose();
            }
        });
    }

    @Test
    void ctrlCCopiesTheSelectionAndTypingChangesNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CodeArea area = new CodeArea(null);
            JFrame frame = show(area);
            try {
                // Twenty copies make one long line; the caret starts at column 7, the w of world.
                area.setContent("Hello, world! ".repeat(20), 0, UTF_8);
                MouseHandlerBase view = area.getCurrentView();
                area.moveCursorTo(0, 7);
                // Six Shift+Right presses select columns 7 to 12, the text world!.
                for (int i = 0; i < 6; i++)
                    view.keyPressed(new KeyEvent(view.component, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
                view.keyPressed(new KeyEvent(view.component, KeyEvent.KEY_PRESSED, 0, SwingHelper.platformFlags, KeyEvent.VK_C, 'c'));
                assertEquals("world!", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
                // A typed character must leave the output as it was.
                view.keyTyped(new KeyEvent(view.component, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
                assertEquals("Hello, world! ".repeat(20), area.getLine(0));
            } catch (Exception e) {
                throw new AssertionError(e);
            } finally {
                frame.dispose();
            }
        });
    }
}
