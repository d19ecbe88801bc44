/*
 * Adapts the main frame to DialogHost: commands go to MainFrame.runCommand and the focused
 * component is the main frame's focus owner. The show, hide, focus-change and message callbacks do
 * nothing.
 */
package unnamed;

import java.awt.Component;

class FocusContext implements DialogHost {
    final TextEditorPanel panel;

    FocusContext(TextEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void runCommand(Command command) {
        MainFrame.runCommand(command);
    }

    @Override
    public void onHide() {
    }

    @Override
    public Component getFocusedComponent() {
        return MainFrame.getInstance().getFocusOwner();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onFocusChanged(Component component, boolean focused) {
    }

    @Override
    public void onMessage(String message) {
    }

}
