package unnamed;

import java.awt.Component;

import javax.swing.JComponent;

/** What the main window lets its editors' keys and panels do: the layout of its panels, the zoom keys, opening a project. */
interface EditorActions {
    void openProject(SourceFile project);

    Component getComponent();

    void hideAllPanels();

    void refreshPanels();

    void installKeyBindings(JComponent component);

    void resetLayoutPanels();

    void applyLayout();

    void setActivePanel(DesktopManager panel, boolean visible);
}
