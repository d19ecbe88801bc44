package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JPanel;

import solsavo.Tool;
import solsavo.tool.ActionContext;

/**
 * The tools' buttons and menus of the document windows ({@link MainFrame#getTools()}): each window
 * gets its own, acting on what it shows. {@link #refresh()} brings them in line with the conditions
 * now; a window gives back what it got when it closes.
 */
class WindowTools {
    private final MainFrame frame;

    /** The tool menus made for each list of buttons or menu handed out, and the contexts they act in. */
    private final Map<Object, List<ToolMenuBuilder>> builders = new IdentityHashMap<>(); // owners are lists that grow
    private final Map<Object, ContextProvider> contexts = new IdentityHashMap<>();
    private final List<JPanel> spacers = new ArrayList<>();

    WindowTools(MainFrame frame) {
        this.frame = frame;
    }

    /** The tools' tool bar buttons, acting in the window's contexts. */
    List<JComponent> createToolButtons(ContextProvider context) {
        return buttons(context, false);
    }

    /** The gap between a window's tool buttons and its path tools; shown while there are tools. */
    JPanel createSpacer() {
        JPanel spacer = new JPanel();
        spacer.setOpaque(false);
        spacers.add(spacer);
        refresh();
        return spacer;
    }

    /** The buttons of the tools (with project, those that act on a project) for the file at the path. */
    List<JComponent> createPathTools(boolean project, Supplier<String> path) {
        return buttons(pathContext(path), project);
    }

    /** A menu with each tool's menu, acting on the window's document. */
    ActionMenu createHostMenu(DocumentSource2 host) {
        return menu("Tools", new ContextProvider() {
            public ActionContext getContext() {
                File file = host.getFile();
                return frame.contextFor(file, host.getDocument() != null ? host.getDocument() : MainFrame.projectOf(file));
            }

            public ActionContext getOtherContext() {
                return getContext();
            }
        });
    }

    /** A menu with each tool's menu, acting on the file at the path. */
    ActionMenu createPathMenu(Supplier<String> path) {
        return menu("Path Tools", pathContext(path));
    }

    void removeComponents(List<JComponent> components) {
        forget(components);
    }

    void removeSpacer(JPanel spacer) {
        spacers.remove(spacer);
    }

    void removeHostMenu(ActionMenu menu) {
        forget(menu);
    }

    void removePathMenu(ActionMenu menu) {
        forget(menu);
    }

    /** Each tool shows what applies in its window's context now. */
    void refresh() {
        builders.forEach((owner, made) -> made.forEach(b -> b.applyConditions(contexts.get(owner).getContext())));
        boolean tools = !frame.toolRegistry.getTools().isEmpty();
        spacers.forEach(spacer -> spacer.setVisible(tools));
    }

    private ContextProvider pathContext(Supplier<String> path) {
        return new ContextProvider() {
            public ActionContext getContext() {
                File file = path.get() == null ? null : new File(path.get());
                return frame.contextFor(file, MainFrame.projectOf(file));
            }

            public ActionContext getOtherContext() {
                return getContext();
            }
        };
    }

    private List<ToolMenuBuilder> build(Object owner, ContextProvider context) {
        List<ToolMenuBuilder> made = new ArrayList<>();
        for (Tool tool : frame.toolRegistry.getTools()) {
            try {
                made.add(new ToolMenuBuilder(tool, context));
            } catch (ToolException e) {
                MainFrame.showMessage(tool.getMenuName() + ": " + e.getMessage(), frame, 0);
            }
        }
        builders.put(owner, made);
        contexts.put(owner, context);
        return made;
    }

    private List<JComponent> buttons(ContextProvider context, boolean project) {
        List<JComponent> buttons = new ArrayList<>();
        for (ToolMenuBuilder builder : build(buttons, context)) {
            buttons.addAll(project ? builder.getProjectItems() : builder.getToolbarItems());
        }
        return buttons;
    }

    private ActionMenu menu(String label, ContextProvider context) {
        ActionMenu menu = new ActionMenu(label);
        build(menu, context).forEach(builder -> menu.add(builder.getMenu()));
        return menu;
    }

    private void forget(Object owner) {
        builders.remove(owner);
        contexts.remove(owner);
    }
}
