package unnamed;

import java.io.File;

import solsavo.tool.ActionContext;

/** What the tools' buttons of a viewer window act on: the source file the window belongs to, else its own file. */
class ToolbarAdapter implements ContextProvider {
    final MainWindow window;

    ToolbarAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public ActionContext getContext() {
        File file = window.sourceFile != null ? window.sourceFile : window.file;
        return MainFrame.getInstance().contextFor(file, MainFrame.projectOf(file));
    }

    @Override
    public ActionContext getOtherContext() {
        return getContext();
    }
}
