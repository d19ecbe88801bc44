package unnamed;

import java.io.File;
import java.util.List;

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
        List<SourceFile> projects = file == null ? List.of() : SourceFile.sourcesOf(file);
        return new ProjectContext(file == null ? null : new FileLanguageData(file), null, null,
            projects.isEmpty() ? null : projects.get(0), MainFrame.getInstance(), 4,
            file == null ? PrefsModel.getDefaultCharset() : EditorTab.getCharset(file));
    }

    @Override
    public ActionContext getOtherContext() {
        return getContext();
    }
}
