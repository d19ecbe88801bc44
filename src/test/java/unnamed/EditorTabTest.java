/*
 * Exercises EditorTab from opening a file through to saving it. The tests type with synthetic key
 * events, search through buildPatterns and the editor's findMatches, save from the right-click
 * popup, and check the bytes written back. Open tabs are kept in a registry that openFile reuses
 * and find looks up by file or qualified class name until close removes the tab. The search flags,
 * marking, single and global replace, and one-step undo are checked on a small text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A user opens a source file in a tab, edits it, finds text in it and saves it back in its charset. */
class EditorTabTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    /** A Java file of package demo, in ISO-8859-1 (its 'é' does not decode as UTF-8) with CR LF line ends. */
    private File write(String text) throws Exception {
        // The file sits in a demo folder so that its place matches its package, which the
        // class-name lookup relies on.
        Path pack = Files.createDirectories(dir.resolve("demo"));
        return Files.write(pack.resolve("Hello.java"), text.getBytes(StandardCharsets.ISO_8859_1)).toFile();
    }

    /**
     * A newline is sent as a pressed Enter key followed by a typed character; every other
     * character is sent only as a typed event carrying that character.
     */
    private static void type(Component view, String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n')
                view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
        }
    }

    /**
     * Turns the selection start, held as line and column, into an offset in the whole text,
     * counting one character per line break.
     */
    private static int start(Editor editor) {
        return Editor.offsetOf(editor, editor.selectionStartLine, editor.selectionStartColumn);
    }

    private static String selection(Editor editor) {
        return editor.getSelectedText(java.util.EnumSet.noneOf(EditorOption.class), false);
    }

    /** Search flags of the find dialog: 1 backward, 8 case ignored, 64 regular expression. */
    private static void find(EditorTab tab, String text, ContentType type, int flags) {
        // buildPatterns yields one char array per pattern, and findMatches takes their lengths in
        // a parallel array.
        char[][] patterns = tab.buildPatterns(text, null, type);
        int[] lengths = new int[patterns.length];
        for (int i = 0; i < patterns.length; i++)
            lengths[i] = patterns[i].length;
        tab.editor.findMatches(patterns, lengths, null, flags);
    }

    @Test
    void openEditFindAndSaveBackInItsCharset() throws Exception {
        File file = write("package demo;\r\nclass Hello { String s = \"caf\u00e9\"; }\r\n");
        SwingUtilities.invokeAndWait(() -> {
            EditorTab tab = EditorTab.openFile(file.getPath(), -1, 6, null, 0L, -1);
            JFrame frame = new JFrame();
            frame.getContentPane().add(tab.focusRoot);
            frame.setSize(500, 300);
            frame.setVisible(true);
            try {
                // Because the 'é' byte is not valid UTF-8, the detected charset is ISO-8859-1.
                assertEquals(StandardCharsets.ISO_8859_1, EditorTab.getCharset(file));
                assertEquals("class Hello { String s = \"caf\u00e9\"; }", tab.editor.getLine(1));
                assertFalse(tab.hasUnsavedChanges());

                // typing marks the tab modified; the status line follows the caret
                Component view = tab.editor.getCurrentView().component;
                // The caret starts at the top of the file, so the typed line lands before the
                // package line. The status shows a 1-based position after the new line break.
                type(view, "// \u00e9t\u00e9\n");
                assertTrue(tab.hasUnsavedChanges());
                assertEquals("Line 2, Column 1   Modified", tab.statusDisplay.getText());

                // find ignoring case selects the text
                find(tab, "CAF\u00c9", ContentType.PLAIN_TEXT, 8);
                assertEquals("caf\u00e9", selection(tab.editor));
                assertEquals("Line 3, Column 31 (4 selected)   Modified", tab.statusDisplay.getText());

                // Save from the popup menu that a right click shows
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3));
                assertTrue(tab.popup.isVisible());
                for (Component item : tab.popup.getComponents())
                    if (item instanceof JMenuItem && "Save".equals(((JMenuItem) item).getText()))
                        ((JMenuItem) item).doClick();
                assertFalse(tab.hasUnsavedChanges());
                assertFalse(tab.statusDisplay.getText().contains("Modified"));
            } finally {
                tab.close(true);
                frame.dispose();
            }
        });
        // The typed line is saved with the same CR LF ending as the lines read in, and its
        // characters are encoded in ISO-8859-1.
        assertEquals("// \u00e9t\u00e9\r\npackage demo;\r\nclass Hello { String s = \"caf\u00e9\"; }\r\n",
            new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    void openTabsAreFoundByFileAndClassUntilClosed() throws Exception {
        File file = write("/* x */ package demo;\nclass Hello {}\n");
        EditorTab tab = EditorTab.openFile(file.getPath(), -1, 6, null, 0L, -1);
        try {
            // Opening the same path again returns the tab already open instead of a second one.
            assertSame(tab, EditorTab.openFile(file.getPath(), -1, 6, null, 0L, -1), "opened once");
            // The lookup by File matches a path that names the same file through "./".
            assertSame(tab, EditorTab.find(new File(file.getParentFile(), "./Hello.java")));
            // The block comment before the package keyword is skipped when the package name is
            // read.
            assertEquals("demo", EditorTab.readPackageName(file));
            // A qualified name finds the tab, a simple name does not, and a root folder restricts
            // matches to files beneath it.
            assertSame(tab, EditorTab.find("demo.Hello", null));
            assertSame(tab, EditorTab.find("demo.Hello", dir.toFile()));
            assertNull(EditorTab.find("Hello", null));
            assertNull(EditorTab.find("demo.Hello", file.getParentFile().getParentFile().getParentFile().toPath().resolve("elsewhere").toFile()));
        } finally {
            tab.close(true);
        }
        // Closing removes the tab from the registry, so the file is no longer found.
        assertNull(EditorTab.find(file));
    }

    @Test
    void searchDirectionCaseRegexAndReplace() throws Exception {
        File file = write("a b A\nb a\n");
        EditorTab tab = EditorTab.openFile(file.getPath(), -1, 6, null, 0L, -1);
        Editor editor = tab.editor;
        try {
            // Text offsets are a0, b2, A4, b6 and a8, with line breaks at 5 and 9. With flag 0
            // case is kept, so the search skips 'a' at 0 and finds 'A' at 4.
            find(tab, "A", ContentType.PLAIN_TEXT, 0);
            assertEquals(4, start(editor), "case kept: the capital A");
            // Searching backward from the selection at 4 reaches the 'a' at 0.
            find(tab, "a", ContentType.PLAIN_TEXT, 1);
            assertEquals(0, start(editor), "backward");
            find(tab, "A\nb", ContentType.PLAIN_TEXT, 0);
            assertEquals(4, start(editor), "a pattern over two lines");
            assertEquals("A\nb", selection(editor));
            // With the current match at 4, no later text fits the pattern, so the search wraps
            // round to "b A" at offset 2.
            find(tab, "[ab] A", ContentType.REG_EXPR, 64);
            assertEquals(2, start(editor), "round the end of the text");
            assertEquals("b A", selection(editor));

            // marks are counted on the status line and go with the next edit
            char[][] a = { { 'a' } };
            // Ignoring case, 'a' is marked at 0, 4 and 8; the offsets come as start and end pairs,
            // giving three marks.
            editor.markMatches(a, new int[] { 1 }, null, 8);
            assertArrayEquals(new int[] { 0, 1, 4, 5, 8, 9 }, editor.getOffsets());
            assertTrue(tab.statusDisplay.getText().endsWith("3 marked"));

            // replace the next, then all as one undo step
            assertTrue(editor.updateNextMatch(a, new int[] { 1 }, "xy".toCharArray(), 2, null, 0));
            assertNull(editor.getOffsets());
            assertEquals("xy", selection(editor));
            assertEquals("b xy", editor.getLine(1));
            // Every 'b' is replaced with nothing, on both lines, in one edit, so a single undo
            // brings both lines back.
            editor.updateMatches(new char[][] { { 'b' } }, new int[] { 1 }, new char[0], 0, null, 0);
            assertEquals("a  A", editor.getLine(0));
            assertEquals(" xy", editor.getLine(1));
            editor.undo();
            assertEquals("a b A", editor.getLine(0));
            assertEquals("b xy", editor.getLine(1));
            // With no match, updateNextMatch returns false and leaves the text as it is.
            assertFalse(editor.updateNextMatch(new char[][] { { 'z' } }, new int[] { 1 }, a[0], 1, null, 0));
        } finally {
            tab.close(true);
        }
    }
}
