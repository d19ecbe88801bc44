package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.EnumSet;

import javax.accessibility.AccessibleText;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A user types into an editor's view, moves the caret with keys and mouse, and the lexer of the file's language colours the text. */
class EditorViewTest {

    /** Types text as the keyboard does: a line break is a press of Enter and its typed '\n'. */
    private static void type(Component view, String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n')
                press(view, KeyEvent.VK_ENTER, 0);
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
        }
    }

    private static void press(Component view, int key, int modifiers) {
        view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED));
    }

    private static void click(Component view, int x, int y) {
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private static String text(Editor editor) {
        TextSpan all = editor.getSpan(0, 0, editor.getLineCount(), Integer.MAX_VALUE, EnumSet.noneOf(EditorOption.class), 0);
        return new String(all.text, 0, all.length);
    }

    /** The style of each character of a line, one hex digit each. */
    private static String styles(Editor editor, int line) {
        StringBuilder b = new StringBuilder();
        for (int c = 0; c < editor.getLineLength(line); c++)
            b.append(Integer.toHexString(editor.rows[line].attributes[c] & 0x1F));
        return b.toString();
    }

    /** A Java file's editor, shown: key events reach only a view that shows. */
    private static JFrame show(Editor editor) {
        editor.setStyle(TokenStyle.forFile("A.java"));
        JFrame frame = new JFrame();
        frame.getContentPane().add(editor);
        frame.setSize(400, 300);
        frame.setVisible(true);
        return frame;
    }

    @Test
    void typeMoveAndClickInAColouredView() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Editor editor = new Editor(null, true);
            JFrame frame = show(editor);
            try {
                Component view = editor.getCurrentView().component;
                type(view, "int x = 1; // c\n  s = \"a\";");
                assertEquals("int x = 1; // c\n  s = \"a\";", text(editor));
                assertEquals("666060504003333", styles(editor, 0));
                assertEquals("0060501110", styles(editor, 1));

                // Home goes to the line's start, Shift+Right selects, typing replaces the selection
                press(view, KeyEvent.VK_HOME, 0);
                press(view, KeyEvent.VK_RIGHT, 0);
                press(view, KeyEvent.VK_RIGHT, 0);
                press(view, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
                type(view, "t");
                assertEquals("  t = \"a\";", editor.getLine(1));
                assertEquals("0060501110", styles(editor, 1));

                // Up keeps the column; Ctrl+End goes to the end of the text; Backspace takes a character
                press(view, KeyEvent.VK_UP, 0);
                assertEquals(0, editor.cursorLine);
                assertEquals(3, editor.cursorColumn);
                press(view, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
                press(view, KeyEvent.VK_BACK_SPACE, 0);
                assertEquals("  t = \"a\"", editor.getLine(1));

                // a press of the mouse on the 'x' puts the caret before it, as the screen reader sees it
                AccessibleText reader = view.getAccessibleContext().getAccessibleText();
                int x = MouseHandlerBase.xOf(editor.views[0], 0, 4) + 1, y = MouseHandlerBase.yOf(editor.views[0], 0) + 2;
                click(view, x, y);
                assertEquals(0, editor.cursorLine);
                assertEquals(4, editor.cursorColumn);
                assertEquals(4, reader.getCaretPosition());
                assertEquals(4, reader.getIndexAtPoint(new java.awt.Point(x, y)));

                // the comment is painted in a colour of its own
                BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
                view.paint(image.getGraphics());
                int left = MouseHandlerBase.xOf(editor.views[0], 0, 11), right = MouseHandlerBase.xOf(editor.views[0], 0, 15);
                assertTrue(paints(image, left, right, editor.lineHeight, 0x3f7f5f), "comment colour");
                assertFalse(paints(image, 0, left, editor.lineHeight, 0x3f7f5f), "only the comment has it");
            } finally {
                frame.dispose();
            }
        });
    }

    private static boolean paints(BufferedImage image, int from, int to, int height, int rgb) {
        for (int x = from; x < to; x++)
            for (int y = 0; y < height; y++)
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb)
                    return true;
        return false;
    }

    /** A comment opened on one line colours the lines after it until it closes; taking it out, and undo, colour them again. */
    @Test
    void anOpenCommentCarriesToTheNextLinesAndGoesWithUndo() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Editor editor = new Editor(null, true);
            JFrame frame = show(editor);
            Component view = editor.getCurrentView().component;
            try {
                type(view, "a\nb\nc */ d\ne");
                press(view, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
                type(view, "/*");
                assertEquals("/*a\nb\nc */ d\ne", text(editor));
                assertEquals("333", styles(editor, 0));
                assertEquals("3", styles(editor, 1));
                assertEquals("333306", styles(editor, 2));
                assertEquals("6", styles(editor, 3), "closed before the last line");

                press(view, KeyEvent.VK_BACK_SPACE, 0);
                assertEquals("/a", editor.getLine(0));
                assertEquals("6", styles(editor, 1), "no comment now");
                assertEquals("6", styles(editor, 3));

                press(view, KeyEvent.VK_Z, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
                assertEquals("/*a", editor.getLine(0));
                assertEquals("3", styles(editor, 1), "undo opens the comment again");
            } finally {
                frame.dispose();
            }
        });
    }
}
