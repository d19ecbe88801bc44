/*
 * Drives a shown main window from the test thread through its File menu, project tree, drop
 * handlers, recent-files submenu, search and reset-zoom key, then checks which editor tabs and
 * projects are open and what reached disk. Work that shows a modal dialog is queued with
 * invokeLater, because showing a modal dialog does not return until it closes. The test thread
 * then uses waitFor to poll, on the event thread, until the dialog or the expected state appears.
 * The window and the temporary folder come from MainFrameFixture, which closes leftover windows
 * and projects after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** The main window's file side: files and projects opened from the File menu, the project tree, drops, recent files, search. */
class MainFrameFilesTest extends MainFrameFixture {
    /**
     * Runs the condition on the event thread every 50 ms for up to 10 seconds, so it sees Swing
     * state only after pending events have run. The one-slot array carries the answer out of the
     * lambda, which cannot assign a local; on timeout the test fails with the given text.
     */
    private static void waitFor(BooleanSupplier condition, String what) throws Exception {
        boolean[] met = new boolean[1];
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            if (met[0])
                return;
        }
        fail(what);
    }

    /**
     * Searches the component tree depth-first for the first component of the type. A match is
     * returned before its own children are searched, and null means nothing below matches.
     */
    private static <T extends Component> T find(Container in, Class<T> type) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c))
                return type.cast(c);
            T found = c instanceof Container ? find((Container)c, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** A modal dialog holding a component of the type, once it shows. */
    private static <T extends Component> T dialogWith(Class<T> type) throws Exception {
        // The match is stored in this slot as a side effect of the condition, so the first showing
        // dialog that holds such a component ends the wait and is what gets returned.
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && (found[0] = find((JDialog)w, type)) != null)
                    return true;
            return false;
        }, "a dialog shows");
        return type.cast(found[0]);
    }

    /**
     * Scans only the first menu of the bar, which these tests treat as File, for an item with
     * exactly that text, and returns null when none matches. Submenus such as Recent Files are
     * found too, since JMenu is a JMenuItem.
     */
    private JMenuItem fileItem(String text) {
        JMenu file = frame.getJMenuBar().getMenu(0);
        for (Component c : file.getMenuComponents())
            if (c instanceof JMenuItem && text.equals(((JMenuItem)c).getText()))
                return (JMenuItem)c;
        return null;
    }

    /** Picks the files in the chooser the File menu item shows. */
    private void choose(String item, File... files) throws Exception {
        // Queued rather than waited on: the click shows a modal chooser, and an invokeAndWait here
        // would hold the test thread until that chooser closed.
        SwingUtilities.invokeLater(fileItem(item)::doClick);
        JFileChooser chooser = dialogWith(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // A single-selection chooser takes only the first file. approveSelection then closes
            // it as OK would.
            if (chooser.isMultiSelectionEnabled())
                chooser.setSelectedFiles(files);
            else
                chooser.setSelectedFile(files[0]);
            chooser.approveSelection();
        });
    }

    private File write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    /**
     * Renders a subtree as Label[child,child] using the tree's own cell text, so the assertions
     * compare labels as displayed; a leaf gives just its label. For example, root, project, source
     * and libraries nodes give Projects[demo[A.java,Libraries]].
     */
    private String tree(TreeNode node) {
        StringBuilder text = new StringBuilder(frame.fileTree.convertValueToText(node, false, false, false, 0, false));
        for (int i = 0; i < node.getChildCount(); i++)
            text.append(i == 0 ? "[" : ",").append(tree(node.getChildAt(i))).append(i == node.getChildCount() - 1 ? "]" : "");
        return text.toString();
    }

    @Test
    void aProjectOpensFromTheFileMenuItsTreeOpensAndTakesFilesAndItCloses() throws Exception {
        // lib.jar is empty because it is only dropped onto the tree, never read here.
        File a = write("A.java", "class A {}\n"), lib = write("lib.jar", "");
        File prj = dir.resolve("demo.prj").toFile();
        // The project is created, given A.java, saved and closed, so the File menu below has to
        // open it afresh from disk.
        assertTrue(SourceFile.create(prj, null, true, List.of()));
        SourceFile project = SourceFile.forFile(prj);
        project.add(a, true, false);
        assertTrue(project.save());
        project.close();

        choose(MainFrame.OPEN_PROJECT, prj);
        waitFor(() -> SourceFile.forFile(prj) != null, "the project opens");
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)frame.fileTree.getModel().getRoot();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Projects[demo[A.java,Libraries]]", tree(root));
            assertTrue(frame.sidePanel.isVisible());
            assertSame(SourceFile.forFile(prj), frame.getCurrentSource());

            // Enter on a file's node opens it
            frame.fileTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)root.getChildAt(0).getChildAt(0)).getPath()));
            frame.fileTree.dispatchEvent(new KeyEvent(frame.fileTree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            assertNotNull(EditorTab.find(a));

            // a file dropped on the libraries node becomes a library
            Rectangle row = frame.fileTree.getRowBounds(2);
            // A point 5 pixels into row 2 at half its height lies inside that row's bounds, the
            // row the test takes to be Libraries.
            Point at = new Point(row.x + 5, row.y + row.height / 2);
            // The handler is called directly with a file list instead of a real drag. canDropAt is
            // asserted first, so a refused point fails here rather than later as a missing node.
            TreeDropHandler drop = new TreeDropHandler(frame);
            assertTrue(drop.canDropAt(at));
            drop.dropFiles(List.of(lib), at);
        });
        // The tree text is polled instead of checked at once; the test does not count on the drop
        // having updated the tree when dropFiles returns.
        waitFor(() -> tree(root).equals("Projects[demo[A.java,Libraries[lib.jar]]]"), "the dropped file is listed");
        assertTrue(SourceFile.isModified(prj));

        // Close Project asks to save the change; No closes it and its files unsaved
        SwingUtilities.invokeLater(fileItem(MainFrame.CLOSE_PROJECT)::doClick);
        // The question is found through any button it holds, and its JDialog is the window
        // ancestor of that button.
        JDialog question = (JDialog)SwingUtilities.getWindowAncestor(dialogWith(AbstractButton.class));
        SwingUtilities.invokeAndWait(() -> clickButton(question, "No"));
        // The project closes only after the answer is handled, so the test waits until no
        // SourceFile is open.
        waitFor(() -> SourceFile.getAll().isEmpty(), "the project closes");
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Projects", tree(root));
            assertNull(EditorTab.find(a), "its file closed");
            assertNull(frame.getCurrentSource());
        });
        // Read from disk after closing: answering No must leave the file as it was saved before
        // the drop.
        assertFalse(Files.readString(prj.toPath()).contains("lib.jar"), "the change was not saved");
    }

    /**
     * Clicks every button under the container whose text matches, not just the first. A button
     * that does not match is still searched, because buttons are containers; one that matches is
     * not.
     */
    private static void clickButton(Container in, String text) {
        for (Component c : in.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))
                ((AbstractButton)c).doClick();
            else if (c instanceof Container)
                clickButton((Container)c, text);
        }
    }

    @Test
    void filesOpenFromTheFileMenuAndReopenFromRecentFiles() throws Exception {
        File a = write("A.java", "class A {}\n"), b = write("B.txt", "bee\n");
        choose(MainFrame.OPEN, a, b);
        waitFor(() -> EditorTab.find(a) != null && EditorTab.find(b) != null, "both files open");
        SwingUtilities.invokeAndWait(() -> {
            // A and B were opened in that order, and the assertions below expect B, the later one,
            // first even after A is closed.
            EditorTab.find(a).close(true);
            JMenu recent = (JMenu)fileItem("Recent Files");
            // The submenu is selected before its items are read, as when a user opens it.
            recent.setSelected(true);
            // Each recent item carries the file's path as its action command.
            assertEquals(b.getPath(), recent.getItem(0).getActionCommand(), "the latest first");
            assertEquals(a.getPath(), recent.getItem(1).getActionCommand());
            recent.getItem(1).doClick();
            assertNotNull(EditorTab.find(a), "reopened");
        });
    }

    /**
     * A source file and a .prj file arrive in one drop. The first is expected in an editor tab,
     * the second as an open project.
     */
    @Test
    void filesDroppedOnTheDesktopOpenAProjectFileAsAProject() throws Exception {
        File a = write("A.java", "class A {}\n"), prj = dir.resolve("p.prj").toFile();
        assertTrue(SourceFile.create(prj, null, false, List.of()));
        SwingUtilities.invokeAndWait(() -> new FileDropHandler3(frame).dropFiles(List.of(a, prj), new Point(5, 5)));
        waitFor(() -> EditorTab.find(a) != null && SourceFile.forFile(prj) != null, "the file and the project open");
    }

    @Test
    void searchShowsTheFindDialogOfTheActiveEditor() throws Exception {
        File a = write("A.java", "class A {\n  int needle;\n}\n");
        SwingUtilities.invokeAndWait(() -> frame.openFile(a));
        // showSearch works on the active editor window, so the test waits until one is active.
        waitFor(() -> frame.activePanel != null, "its window is active");
        SwingUtilities.invokeLater(frame::showSearch);
        ArrayDialog shown = dialogWith(ArrayDialog.class);
        // The shown dialog must be that tab's own findDialog object, not a new one.
        assertSame(EditorTab.find(a).findDialog, shown);
    }

    /** Ctrl+0 gives the editors the look and feel's text size back (the zoom keys' names are hidden: each key resets). */
    @Test
    void theResetZoomKeyGivesTheEditorsTheirTextSizeBack() throws Exception {
        File a = write("A.java", "class A {}\n");
        SwingUtilities.invokeAndWait(() -> {
            // Read from the look-and-feel defaults, which UIManager.put on the next line does not
            // change, so size keeps the original value.
            int size = javax.swing.UIManager.getLookAndFeelDefaults().getFont("TextArea.font").getSize();
            // FontUIResource marks the font as a look-and-feel value. Style 0 is Font.PLAIN, and
            // the size grows by 9, e.g. from 12 to 21.
            javax.swing.UIManager.put("TextArea.font", new javax.swing.plaf.FontUIResource(java.awt.Font.MONOSPACED, 0, size + 9));
            frame.openFile(a);
            Editor editor = EditorTab.find(a).editor;
            editor.applyLookAndFeel();
            assertEquals(size + 9, editor.textFont.getSize());
            Component view = editor.getCurrentView().component;
            // The 0 key is sent with the modifiers in SwingHelper.platformFlags.
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, SwingHelper.platformFlags, KeyEvent.VK_0, KeyEvent.CHAR_UNDEFINED));
            // Continuing the example, 21 goes back to 12: reset takes the look-and-feel default,
            // not the UIManager value set above.
            assertEquals(size, editor.textFont.getSize());
        });
    }

    /** A file chosen in the file browser opens (the archive suffix is hidden: no name is taken for an archive). */
    @Test
    void aFileChosenInTheFileBrowserOpens() throws Exception {
        File a = write("A.java", "class A {}\n");
        SwingUtilities.invokeLater(() -> new FileDropHandler2(frame).removeFile(a));
        // Only the appearance of a tab for the file is awaited.
        waitFor(() -> EditorTab.find(a) != null, "the file opens");
    }

    /** Exit offers to save a project's changes: Yes writes them. */
    @Test
    void exitSavesTheChangesOfAProject() throws Exception {
        File lib = write("lib.jar", ""), prj = dir.resolve("demo.prj").toFile();
        assertTrue(SourceFile.create(prj, null, false, List.of()));
        choose(MainFrame.OPEN_PROJECT, prj);
        waitFor(() -> SourceFile.forFile(prj) != null, "the project opens");
        // Dropping lib.jar on the path at row 1 changes the project, so Exit has something to
        // offer to save.
        SwingUtilities.invokeAndWait(() -> frame.handleTreeDrop(List.of(lib), frame.fileTree.getPathForRow(1)));
        // Queued, because Exit shows a modal question.
        SwingUtilities.invokeLater(fileItem(MainFrame.EXIT)::doClick);
        JDialog question = (JDialog)SwingUtilities.getWindowAncestor(dialogWith(AbstractButton.class));
        SwingUtilities.invokeAndWait(() -> clickButton(question, "Yes"));
        // isDisplayable turns false once the window is disposed, which marks the end of exit.
        waitFor(() -> !frame.isDisplayable(), "the main window closes");
        assertTrue(Files.readString(prj.toPath()).contains("lib.jar"), "the change was saved");
    }
}
