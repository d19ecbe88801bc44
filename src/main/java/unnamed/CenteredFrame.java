/*
 * A frame tied to a SettingsDialog2 that re-centers on its owner each time it is shown, and packs
 * itself only when it goes from hidden to visible.
 */
package unnamed;

import java.awt.GraphicsConfiguration;

import solsavo.GIconData;
import solsavo.tool.SolsaVoFrame;

class CenteredFrame extends SolsaVoFrame {
    final SettingsDialog2 dialog;

    CenteredFrame(SettingsDialog2 dialog, String title, GIconData iconData, GraphicsConfiguration configuration) {
        this.dialog = dialog;
        super(title, iconData, configuration);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Packing only on the hidden-to-visible transition keeps any size the user set while
            // the frame stays open.
            if (!this.isVisible()) {
                this.pack();
            }

            this.setLocationRelativeTo(this.getOwner());
        }

        super.setVisible(visible);
    }
}
