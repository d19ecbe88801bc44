/*
 * A file chooser's window. It either packs normally or delegates minimum-size computation to the
 * BaseFileChooser, and it rescans the chooser's current directory each time it is shown again
 * after the first time. It is shown either through setVisible, centered on the screen or owner, or
 * through the BoundsListener callback accept, positioned relative to the given bounds.
 */
package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

import solsavo.tool.SolsaVoFrame;

class DirectoryFrame extends SolsaVoFrame implements BoundsListener {
    final BaseFileChooser chooser;
    private boolean firstShow;

    DirectoryFrame(BaseFileChooser chooser, String title, GraphicsConfiguration configuration) {
        // Assigned before super(...) so that the overridden pack() and setVisible(), which read
        // chooser, see it if they run during superclass construction.
        this.chooser = chooser;
        super(title, null, configuration);
        this.firstShow = true;
        this.setTitle(title);
        this.setAat(false);
    }

    @Override
    public void pack() {
        if(this.chooser.packEnabled) {
            super.pack();
        }
        else {
            this.chooser.recomputeMinimumSize();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if((visible) && !this.firstShow) {
            this.chooser.rescanCurrentDirectory();
        }

        if(visible) {
            if(!this.isVisible()) {
                this.pack();
            }

            // A null argument centers the window on the screen when the chooser asks for that, and
            // otherwise it centers on the owner.
            this.setLocationRelativeTo(this.chooser.centerOnScreen ? null:this.getOwner());
        }

        // This is cleared even on hide, so any later show counts as a repeat and rescans the
        // directory.
        this.firstShow = false;
        super.setVisible(visible);
    }

    @Override
    public void accept(Rectangle bounds) {
        if(!this.firstShow) {
            this.chooser.rescanCurrentDirectory();
        }

        if(!this.isVisible()) {
            this.pack();
        }

        if(bounds == null) {
            this.setLocationRelativeTo(this.chooser.centerOnScreen ? null:this.getOwner());
        }
        else {
            // With bounds given, the chooser's location hint decides where the frame goes relative
            // to them.
            this.positionRelativeTo(bounds, this.chooser.locationHint);
        }

        this.firstShow = false;
        super.setVisible(true);
    }
}
