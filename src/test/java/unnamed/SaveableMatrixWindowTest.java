/*
 * Opens a main window on a five-line Java file and a matrix chart over its editor through
 * EditorSelectionSync.open. It then checks the chart's docking, its place in the frame cycle, how
 * selection and scrolling pass between chart and editor, and its File menu. Each test makes its
 * own frame through openTab, all Swing work runs on the event thread, and the frame is closed
 * after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The matrix chart window over an editor's lines, in the real main window: it docks and floats,
 * takes part in the frame cycle, and shares its selection with the editor both ways.
 */
class SaveableMatrixWindowTest {
    @TempDir
    Path dir;

    private MainFrame frame;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.closeWindow());
    }

    private EditorTab openTab() throws Exception {
        File file = Files.writeString(dir.resolve("Text.java"), "class Text {\n    int a;\n\n        int longer;\n}\n").toFile();
        EditorTab[] tab = new EditorTab[1];
        SwingUtilities.invokeAndWait(() -> {
            frame = new MainFrame();
            frame.setVisible(true);
            assertTrue(frame.openFile(file));
            tab[0] = EditorTab.find(file);
        });
        return tab[0];
    }

    /**
     * Looks only at the direct children and returns the first instance, or null.
     */
    private static java.awt.Component find(java.awt.Container parent, Class<?> type) {
        for (java.awt.Component child : parent.getComponents())
            if (type.isInstance(child))
                return child;
        return null;
    }

    /**
     * Aims one pixel inside the given column and one pixel above the grid's end; with a grid start
     * of 40 and cells 10 wide, column 3 would be pressed at x = 71.
     */
    private static void press(MatrixCanvas canvas, int id, int row) {
        int x = MatrixCanvas.getGridStart(canvas) + row * MatrixCanvas.getCellWidth(canvas) + 1;
        canvas.dispatchEvent(new MouseEvent(canvas, id, 0L, 0, x, MatrixCanvas.getGridEnd(canvas) - 1, 1, false));
    }

    @Test
    void docksFloatsAndCyclesInTheMainWindow() throws Exception {
        EditorTab tab = openTab();
        SwingUtilities.invokeAndWait(() -> {
            // The editor's window is remembered while it is still active, to check that the cycle
            // returns to it.
            DesktopManager editorWindow = DesktopManager.getActive();
            SaveableMatrixWindow chart = EditorSelectionSync.open(tab);
            assertSame(frame.desktops.get(0).desktop, chart.internalFrame.getDesktopPane(), "it opens docked");
            assertTrue(frame.documentStates.containsKey(chart.getOwner()), "the Window menu lists it");
            assertSame(chart.internalFrame.getContentPane(), SwingUtilities.getAncestorOfClass(
                    javax.swing.JPanel.class, chart.canvas.getParent()), "the chart is in the internal frame");

            // From the chart the next frame is the editor's window, and the previous frame from
            // there is the chart.
            new NextFrameAction(chart.internalFrame, chart).actionPerformed(null);
            assertSame(editorWindow, DesktopManager.getActive(), "Ctrl+Tab goes on to the editor's window");
            new PreviousFrameAction(editorWindow.internalFrame, editorWindow).actionPerformed(null);
            assertSame(chart, DesktopManager.getActive(), "and back");

            // Undocking swaps the internal frame for a frame of its own, leaving only the editor
            // on the desktop; docking reverses this.
            chart.undockToFrame();
            assertNull(chart.internalFrame);
            assertTrue(chart.frame.isVisible());
            assertSame(chart.frame, SwingUtilities.getWindowAncestor(chart.canvas), "the chart floats in its frame");
            assertEquals(1, frame.desktops.get(0).desktop.getAllFrames().length, "only the editor stays docked");
            chart.dockToDesktop();
            assertNull(chart.frame);
            assertSame(frame, SwingUtilities.getWindowAncestor(chart.canvas), "docked again");

            // Closing removes the chart from the Window menu's states and from the desktop.
            chart.closeWindow(true);
            assertFalse(frame.documentStates.containsKey(chart.getOwner()));
            assertEquals(1, frame.desktops.get(0).desktop.getAllFrames().length);
        });
    }

    @Test
    void theChartAndTheEditorShareTheSelection() throws Exception {
        EditorTab tab = openTab();
        SwingUtilities.invokeAndWait(() -> {
            SaveableMatrixWindow chart = EditorSelectionSync.open(tab);
            MatrixCanvas canvas = chart.canvas;
            // The hidden layout constraints put the tool bar over the chart panel: the canvas is sized here.
            canvas.setSize(300, 120);
            // Painting into an image lets the test measure the bars by their pixels.
            BufferedImage image = new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB);
            canvas.paint(image.getGraphics());
            assertEquals(6, chart.visibleCount, "each line is an entry");
            int cell = MatrixCanvas.getCellWidth(canvas), start = MatrixCanvas.getGridStart(canvas);
            int base = MatrixCanvas.getGridEnd(canvas) - 1;
            // Counts pixels upward from the grid's end while the colour matches the one there,
            // which gives the height of column 3's bar and then of column 1's; a ratio of 19 to 10
            // within 0.1 matches their line lengths.
            int longest = 0;
            for (int y = base; y > 0 && image.getRGB(start + 3 * cell + 1, y) == image.getRGB(start + 3 * cell + 1, base); y--)
                longest++;
            int shorter = 0;
            for (int y = base; y > 0 && image.getRGB(start + cell + 1, y) == image.getRGB(start + cell + 1, base); y--)
                shorter++;
            assertEquals(19.0 / 10, (double)longest / shorter, 0.1, "the bars show the line lengths");

            press(canvas, MouseEvent.MOUSE_PRESSED, 3);
            assertEquals("        int longer;", tab.editor.getSelectedText(java.util.EnumSet.noneOf(EditorOption.class), false), "a click selects the line");
            assertEquals(3, chart.selectionStart, "and the window shows the editor's selection");

            // Hovering over column 1 reports its length of 10 in the status label.
            press(canvas, MouseEvent.MOUSE_MOVED, 1);
            assertTrue(chart.statusLabel.getText().contains("Length 10"), chart.statusLabel.getText());

            tab.editor.placeCursor(1, 2, false);
            tab.editor.placeCursor(2, 0, true);
            tab.editor.fireRegion();
            assertEquals(1, chart.selectionStart, "the editor's selection shows in the chart");
            assertEquals(2, chart.selectionEnd);

            // Follow selection: scrolling the chart moves the editor to the first line shown.
            chart.scaleSlider.setValue(100);
            canvas.paint(image.getGraphics());
            assertEquals(2, chart.visibleCount, "wider cells, fewer entries");
            ((javax.swing.JCheckBox)find(canvas.getParent(), javax.swing.JCheckBox.class)).doClick();
            // With the follow box checked, scrolling to entry 4 moves the editor's cursor there,
            // and the chart's selection follows.
            chart.scrollBar.setValue(4);
            assertEquals(4, tab.editor.cursorLine, "the editor follows the chart");
            assertEquals(4, chart.selectionStart);

            chart.scaleSlider.setValue(0);
            press(canvas, MouseEvent.MOUSE_PRESSED, 0);
            press(canvas, MouseEvent.MOUSE_DRAGGED, 0);
            assertEquals(4, chart.selectionStart, "a click or a drag on cells of no width selects nothing");

            chart.closeWindow(true);
            tab.editor.placeCursor(1, 0, false);
            tab.editor.fireRegion();
            assertEquals(4, chart.selectionStart, "a closed window hears no more");
        });
    }

    /** The hidden "detach" prefix is empty: a recent file in the chart's File menu goes to the main window. */
    @Test
    void aRecentFileOfTheChartsMenuOpens() throws Exception {
        // Other.java is opened and closed again, so it is listed among recent files but not among
        // open tabs.
        File other = Files.writeString(dir.resolve("Other.java"), "class Other {}\n").toFile();
        EditorTab tab = openTab();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(frame.openFile(other));
            EditorTab.find(other).close(false);
            assertNull(EditorTab.find(other));
            SaveableMatrixWindow chart = EditorSelectionSync.open(tab);
            // The chart's first menu is searched through its submenus for the item whose action
            // command is the other file's path.
            javax.swing.JMenu fileMenu = chart.internalFrame.getJMenuBar().getMenu(0);
            for (java.awt.Component item : fileMenu.getMenuComponents())
                if (item instanceof javax.swing.JMenu)
                    for (java.awt.Component recent : ((javax.swing.JMenu)item).getMenuComponents())
                        if (recent instanceof javax.swing.JMenuItem && other.getPath().equals(((javax.swing.JMenuItem)recent).getActionCommand()))
                            ((javax.swing.JMenuItem)recent).doClick();
            assertNotNull(EditorTab.find(other), "the file opens");
            // After the recent file opens, the chart still tracks the editor it was opened for.
            tab.editor.placeCursor(2, 0, false);
            tab.editor.fireRegion();
            assertEquals(2, chart.selectionStart, "the chart still follows its editor");
        });
    }
}
