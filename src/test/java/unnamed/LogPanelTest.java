package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A program's output streams into the log pane, which shows it, pauses, resumes and clears, and opens the file of a line's link. */
class LogPanelTest {
    private static final Charset CS = Charset.defaultCharset();

    @TempDir
    Path dir;

    private static String text(Editor editor) {
        TextSpan all = editor.getSpan(0, 0, editor.getLineCount(), Integer.MAX_VALUE, EnumSet.noneOf(EditorOption.class), 0);
        return new String(all.text, 0, all.length);
    }

    private static void press(Component view, int key, int modifiers) {
        view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    void aProgramsOutputStreamsInAndItsErrorLinkOpensTheFile() throws Exception {
        File file = Files.writeString(dir.resolve("Hello.java"), "class Hello {\n  int x = ;\n}\n").toFile();
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "Hello.java").directory(dir.toFile()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), CS);
        assertEquals(1, process.waitFor());
        List<String> heard = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            LogPanel panel = new LogPanel("Run");
            MainFrame frame = new MainFrame();
            frame.sidePanel.add(panel);
            frame.sidePanel.setVisible(true);
            frame.setVisible(true);
            try {
                panel.load(file, "run", null, dir.toFile(), new ProcessOutputFilter(null, heard::add));
                panel.setActive(true);
                // the output arrives in pieces, as a pipe hands it over
                panel.appendText(output.substring(0, 7), CS, 0);
                panel.appendText(output.substring(7), CS, LogPanel.FLUSH_FLAG);
                panel.finish();
                assertEquals(output.lines().toList(), heard);
                CodeArea view = panel.view;
                String shown = text(view);
                assertTrue(shown.contains("Hello.java:2: error: illegal start of expression"), shown);

                // F7 pauses, Shift+F7 resumes
                Component area = view.getCurrentView().component;
                press(area, KeyEvent.VK_F7, 0);
                assertTrue(view.isPaused());
                press(area, KeyEvent.VK_F7, InputEvent.SHIFT_DOWN_MASK);
                assertFalse(view.isPaused());

                // a click on the link opens the file at its line
                TextPosition at = Editor.positionAt(view, shown.indexOf("Hello.java:2") + 3);
                int x = MouseHandlerBase.xOf(view.getCurrentView(), at.line, at.column) + 1;
                int y = MouseHandlerBase.yOf(view.getCurrentView(), at.line) + 1;
                area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
                EditorTab tab = EditorTab.find(file);
                assertNotNull(tab);
                tab.close(true);
                assertEquals(1, tab.editor.cursorLine);

                // Ctrl+F7 clears the pane
                press(area, KeyEvent.VK_F7, InputEvent.CTRL_DOWN_MASK);
                assertEquals("", text(view));
            } finally {
                frame.closeWindow();
            }
        });
    }

    /** CR LF split over two writes ends one line; a write of no characters after the CR reads none, a write of text ends the wait for the LF. */
    @Test
    void crLfSplitOverWritesEndsOneLine() throws Exception {
        List<String> heard = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            LogPanel panel = new LogPanel(100, 50, "Run");
            panel.load(null, "run", null, null, heard::add);
            panel.appendChars("one\r".toCharArray(), 0, 4, CS, 0);
            panel.appendChars("x".toCharArray(), 1, 1, CS, 0);
            panel.appendChars("\ntwo\r\nthree\n".toCharArray(), 0, 12, CS, 0);
            assertEquals(List.of("one", "two", "three"), heard);
            // a write without a line break between the CR and an LF: the LF ends the next line
            panel.appendChars("four\r".toCharArray(), 0, 5, CS, 0);
            panel.appendChars("five".toCharArray(), 0, 4, CS, 0);
            panel.appendChars("\nsix\n".toCharArray(), 0, 5, CS, 0);
            panel.appendText("seven\r", CS, 0);
            panel.appendText("eight", CS, 0);
            panel.appendText("\nnine\n", CS, 0);
            assertEquals(List.of("one", "two", "three", "four", "five", "six", "seven", "eight", "nine"), heard);
        });
    }
}
