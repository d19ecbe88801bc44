package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A user types into a console's input line (the console pane's EditorModel and its NavigationKeyHandler), commits it with Enter and moves with the navigation keys. */
class ConsoleInputTest {
    private static final String NL = Editor.LINE_SEPARATOR;

    private static void type(Component view, String text) {
        for (char c : text.toCharArray())
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    private static void press(Component view, int key, int modifiers) {
        view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED));
    }

    private static List<String> lines(Editor editor) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < editor.getLineCount(); i++)
            lines.add(editor.getLine(i));
        return lines;
    }

    /** Runs a check on a console shown in a frame (key events reach only a view that shows). */
    private static void console(boolean submit, java.util.function.BiConsumer<EditorModel, Component> check) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EditorModel editor = new EditorModel(null, true, true, true, submit);
            JFrame frame = new JFrame();
            frame.getContentPane().add(editor);
            frame.setSize(400, 200);
            frame.setVisible(true);
            try {
                check.accept(editor, editor.getCurrentView().component);
            } finally {
                frame.dispose();
            }
        });
    }

    @Test
    void typeAndCommitALine() throws Exception {
        console(true, (editor, view) -> {
            List<String> blocks = new ArrayList<>();
            editor.commitHandler = (block, cont, move, last) -> {
                blocks.add(block);
                return blocks.size() == 1 ? CommitResult.CONTINUED : CommitResult.DONE;
            };
            editor.insertChars("Welcome\n".toCharArray(), 0, 8);
            // the output stays: a key typed with the caret in it goes to the input
            editor.moveCursorTo(0, 3);
            type(view, "if (a)");
            press(view, KeyEvent.VK_BACK_SPACE, 0);
            assertEquals(List.of("Welcome", "> if (a"), lines(editor));
            // the handler wants more: a continuation line; then the whole input goes
            type(view, ")");
            press(view, KeyEvent.VK_ENTER, 0);
            type(view, "b();");
            press(view, KeyEvent.VK_ENTER, 0);
            assertEquals(List.of("if (a)" + NL, "if (a)" + NL + "b();" + NL), blocks);
            assertEquals(List.of("Welcome", "> if (a)", "| b();", "> "), lines(editor));
            assertEquals(2, editor.history.size());
            // output goes in above the input, and a line not ended is continued
            editor.insertChars("x = ".toCharArray(), 0, 4);
            editor.insertChars("1\n".toCharArray(), 0, 2);
            assertEquals("x = 1", editor.getLine(3));
            assertEquals("> ", editor.getLine(4));
        });
    }

    @Test
    void keysWaitForAnAnswerGivenLater() throws Exception {
        console(true, (editor, view) -> {
            editor.commitHandler = (block, cont, move, last) -> CommitResult.LATER;
            type(view, "run");
            press(view, KeyEvent.VK_ENTER, 0);
            type(view, "ab");
            press(view, KeyEvent.VK_ENTER, 0);
            assertEquals(List.of("> run"), lines(editor));
            assertEquals(2, editor.pendingKeys.size());
            // an interrupt ends the wait; the keys typed meanwhile are dropped
            editor.sendSignal(0);
            assertEquals(List.of("> run^C", "> "), lines(editor));
            assertFalse(editor.awaitingCommit);
        });
    }

    @Test
    void eachLineGoesToTheProgramAsEntered() throws Exception {
        console(false, (editor, view) -> {
            List<String> sent = new ArrayList<>();
            editor.commitHandler = (block, cont, move, last) -> {
                sent.add(block);
                return CommitResult.DONE;
            };
            type(view, "abc");
            press(view, KeyEvent.VK_ENTER, 0);
            type(view, "d");
            assertEquals(List.of("abc" + NL), sent);
            assertEquals(List.of("> abc", "> d"), lines(editor));
            assertEquals(1, editor.inputLine);
        });
    }

    @Test
    void navigationKeys() throws Exception {
        console(true, (editor, view) -> {
            editor.insertChars("one\ntwo\n".toCharArray(), 0, 8);
            type(view, "xy");
            press(view, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
            assertEquals(0, editor.getCaretPosition());
            // Ctrl+End goes to the end of the text, not of the caret's line
            press(view, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
            assertEquals(2, editor.cursorLine);
            assertEquals(4, editor.cursorColumn);
            press(view, KeyEvent.VK_PAGE_UP, 0);
            assertEquals(0, editor.cursorLine);
            press(view, KeyEvent.VK_PAGE_DOWN, 0);
            assertEquals(2, editor.cursorLine);
        });
    }
}
