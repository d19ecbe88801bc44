package unnamed;

/**
 * Remembers the editor the user worked in last: a source tab, a log or text pane, or the main
 * window itself. A shared display (a status line, a value display) follows only that editor.
 */
public final class ActiveEditorTracker {
    private static Object activeEditor;

    private ActiveEditorTracker() {
    }

    public static void track(Object editor) {
        activeEditor = editor;
    }

    public static Object getActiveEditor() {
        return activeEditor;
    }
}
