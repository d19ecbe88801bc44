package flgl;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Paging through a print preview. The commands are hidden strings: here they get stand-in values. */
class PrintPreviewPanelTest {
    private static final int ONE_PAGE = 3, TWO_PAGES = 34, NEXT = 35, PREVIOUS = 7;
    private static String[] labels;
    private final List<Integer> printed = new ArrayList<>();

    @BeforeAll
    static void standInCommands() throws Exception {
        Field field = PrintPreviewPanel.class.getDeclaredField("labels");
        field.setAccessible(true);
        labels = (String[]) field.get(null);
        for (int i : new int[] {ONE_PAGE, TWO_PAGES, NEXT, PREVIOUS}) labels[i] = "command " + i;
    }

    private PrintPreviewPanel preview(int pages) {
        PrintPreviewPanel.Data data = new PrintPreviewPanel.Data() {
            public boolean isLandscape() { return false; }
            public int getHorizontalResolution() { return 72; }
            public int getVerticalResolution() { return 72; }
            public int getHorizontalPages() { return pages; }
            public int getVerticalPages() { return 1; }
        };
        Printable printable = (g, format, page) -> {
            printed.add(page);
            return Printable.PAGE_EXISTS;
        };
        PrintPreviewPanel panel = new PrintPreviewPanel(printable, new PageFormat(), data) {
            public void close() {}
        };
        for (int i : new int[] {ONE_PAGE, TWO_PAGES, NEXT, PREVIOUS}) panel.zoomCombo.addItem(labels[i]);
        return panel;
    }

    private static void command(PrintPreviewPanel panel, int label) {
        panel.zoomCombo.setSelectedItem(labels[label]);
    }

    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) find((Container) child, type, found);
        }
        return found;
    }

    private static boolean[] previousNextEnabled(PrintPreviewPanel panel) {
        List<JButton> buttons = find(panel, JButton.class, new ArrayList<>());
        buttons.removeIf(b -> b.getClass() != JButton.class);
        return new boolean[] {buttons.get(0).isEnabled(), buttons.get(1).isEnabled()};
    }

    @Test
    void twoPagesOfAOnePagePrintStartAtTheFirstPage() {
        PrintPreviewPanel panel = preview(1);
        command(panel, TWO_PAGES);
        assertEquals(0, panel.pageIndex);
        assertArrayEquals(new boolean[] {false, false}, previousNextEnabled(panel));
    }

    @Test
    void stepsThroughThreePagesOneAtATime() {
        PrintPreviewPanel panel = preview(3);
        command(panel, ONE_PAGE);
        assertArrayEquals(new boolean[] {false, true}, previousNextEnabled(panel));
        command(panel, NEXT);
        command(panel, NEXT);
        assertEquals(2, panel.pageIndex);
        assertArrayEquals(new boolean[] {true, false}, previousNextEnabled(panel));
        command(panel, PREVIOUS);
        assertArrayEquals(new boolean[] {true, true}, previousNextEnabled(panel));

        PageCanvas canvas = find(panel, PageCanvas.class, new ArrayList<>()).get(0);
        canvas.setSize(canvas.getPreferredSize());
        canvas.paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertEquals(List.of(1), printed);
    }
}
