/*
 * Opens a real EditorTab on a temporary Java file in a shown frame, with "count" put on the system
 * clipboard. It then checks the find dialog that showFindDialog builds: its title, its search
 * text, its content-type choice, and that closing the tab disposes it. All Swing work runs inside
 * one invokeAndWait on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A user opens the find and replace dialog of an editor tab. */
class FindDialogTest {
    @TempDir
    Path dir;

    /** The combo box in the container that offers the item. */
    private static JComboBox<?> comboOf(Container container, Object item) {
        // Searches depth first and compares items by identity, so it returns the first combo
        // holding that exact object, or null when none does.
        for (Component c : container.getComponents()) {
            if (c instanceof JComboBox<?> box)
                for (int i = 0; i < box.getItemCount(); i++)
                    if (box.getItemAt(i) == item)
                        return box;
            JComboBox<?> found = c instanceof Container inner ? comboOf(inner, item) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    void findDialogOpensOverTheTabWithTheClipboardText() throws Exception {
        File file = Files.writeString(dir.resolve("Hello.java"), "class Hello { int count; }\n").toFile();
        // The clipboard is filled before the tab opens, since the test expects the dialog's search
        // text to be that clipboard text.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("count"), null);
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            EditorTab tab = EditorTab.openFile(file.getPath(), -1, 6, frame, 0L, -1);
            frame.getContentPane().add(tab.focusRoot);
            frame.setSize(400, 200);
            frame.setVisible(true);
            try {
                // its search box made the dialog throw while it was built
                tab.showFindDialog();
                ArrayDialog find = tab.findDialog;
                // The dialog is reached as the window holding the ArrayDialog panel.
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(find);
                assertTrue(dialog.isVisible());
                assertTrue(dialog.getTitle().contains("Hello.java"));
                assertEquals("count", find.getPathText());

                // the editor searches regular expressions: the kind of text is a choice
                JComboBox<?> kind = comboOf(find, ContentType.PLAIN_TEXT);
                assertTrue(kind.isEnabled());
                kind.setSelectedItem(ContentType.REG_EXPR);
                // Choosing REG_EXPR in the combo is seen at once through the panel's
                // getContentType.
                assertEquals(ContentType.REG_EXPR, find.getContentType());
                assertEquals(FoldMode.UNFOLD, find.getFoldMode());

                tab.close(true);
                // close(true) leaves the dialog not displayable, which means disposed rather than
                // only hidden.
                assertFalse(dialog.isDisplayable());
            } finally {
                // Disposing in finally keeps a failed assertion from leaving the frame open.
                frame.dispose();
            }
        });
    }
}
