package unnamed;

import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A main window shown as the start shows it, before each test; closed after it with the windows and projects it opened. */
abstract class MainFrameFixture {
    @TempDir
    Path dir;

    MainFrame frame;

    @BeforeEach
    void show() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new MainFrame();
            MainFrame.startUp();
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w != frame && w.isShowing())
                    w.dispose();
            for (SourceFile project : SourceFile.getAll())
                MainFrame.closeProjectFiles(frame, project, true, true);
            frame.closeWindow();
        });
    }

    /** Clicks the menu item (later, on the event thread). */
    void click(String menu, String item) {
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                JMenu m = frame.getJMenuBar().getMenu(i);
                for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
                    if (m.getItem(j) != null && m.getItem(j).getText().equals(item))
                        m.getItem(j).doClick();
            }
        });
    }
}
