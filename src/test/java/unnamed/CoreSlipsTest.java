/*
 * Two standalone checks: an AutosizedIcon built with 2 must be twice as wide as high, and
 * getTextFromFlavors must accept the string flavor, whose MIME type starts with the allowed
 * application/x-java-serialized-object.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import org.junit.jupiter.api.Test;

import solsavo.AutosizedIcon;

/** The core slips that no job's test reaches on its way. */
class CoreSlipsTest {
    @Test
    void anIconTwiceAsWideAsHighKeepsItsWidth() {
        // paintImage is left empty because only the icon's size is checked.
        AutosizedIcon icon = new AutosizedIcon(2) {
            public void paintImage(Graphics2D g, int width, int height) {}
        };
        assertEquals(2 * icon.getIconHeight(), icon.getIconWidth());
    }

    @Test
    void aFlavorIsAllowedWhenItsMimeTypeStartsWithAnAllowedOne() {
        String text = ClipboardUtils.getTextFromFlavors(new DataFlavor[] {DataFlavor.stringFlavor},
                new String[] {"application/x-java-serialized-object"}, new StringSelection("copied"), false);
        assertEquals("copied", text);
    }
}
