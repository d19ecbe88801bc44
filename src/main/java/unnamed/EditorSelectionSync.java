package unnamed;

import java.io.File;
import java.util.List;

/**
 * The selection-sync listener of a {@link SaveableMatrixWindow} that charts the lines of an editor
 * tab: the window scrolls the editor and selects text in it, and the editor's selection, marks and
 * changes show in the window. While the window is open it stands in for the tab's own
 * {@link EditorEventForwarder}, which it tells everything first.
 */
public class EditorSelectionSync implements EditorEventListener {
    /** The series of a line chart: the last one is shown first. */
    static final List<ColumnInfo> LINE_COLUMNS = List.of(new ColumnInfo("Indent", 1), new ColumnInfo("Length", 1));

    final EditorTab tab;
    final EditorEventForwarder forwarder;
    SaveableMatrixWindow window;

    EditorSelectionSync(EditorTab tab) {
        this.tab = tab;
        forwarder = new EditorEventForwarder(tab);
    }

    /** Opens a window that charts the indent and the length of each line of the tab's text. */
    public static SaveableMatrixWindow open(EditorTab tab) {
        EditorSelectionSync sync = new EditorSelectionSync(tab);
        File file = new File(tab.getFilePath());
        sync.window = new SaveableMatrixWindow(lineData(tab.editor), false, "Line", file.getName(), LINE_COLUMNS,
                sync, file.getPath(), markedLines(tab.editor));
        tab.editor.setEventListener(sync);
        sync.window.setWindowShown(true);
        return sync.window;
    }

    /** One region for each line, from its start to its end. */
    static MatrixData lineData(Editor editor) {
        int n = editor.getLineCount();
        MatrixData data = new MatrixData();
        data.values = new double[n][];
        data.startCols = new int[n];
        data.endCols = new int[n];
        data.startRows = new int[n];
        data.endRows = new int[n];
        data.startPositions = new int[n];
        data.endPositions = new int[n];
        data.lineNumbers = new int[n];
        data.columnNumbers = new int[n];
        for (int line = 0, offset = 0; line < n; line++) {
            String text = editor.getLine(line);
            int indent = 0;
            while (indent < text.length() && Character.isWhitespace(text.charAt(indent)))
                indent++;
            data.values[line] = new double[] {indent, text.length()};
            data.startCols[line] = data.endCols[line] = data.lineNumbers[line] = line;
            data.endRows[line] = text.length();
            data.startPositions[line] = offset;
            data.endPositions[line] = offset += text.length();
            offset++;
        }
        return data;
    }

    /** The lines the editor marks (search hits). */
    static boolean[] markedLines(Editor editor) {
        boolean[] marked = new boolean[editor.getLineCount()];
        for (int line = 0, offset = 0; line < marked.length; offset += editor.getLineLength(line++) + 1)
            marked[line] = editor.isMarked(offset);
        return marked;
    }

    /** Brings a line into view with the caret on it; {@code focus} gives the editor the focus. */
    public void scrollToColumn(int line, boolean focus) {
        tab.editor.moveCursorTo(line, 0);
        tab.editor.fireRegion();
        if (focus)
            tab.editor.focusEditor();
        tab.editor.updateView();
    }

    public int getSelectionStartColumn() {
        return tab.editor.selectionStartLine;
    }

    public int getSelectionEndColumn() {
        return tab.editor.selectionEndLine;
    }

    /** Selects the text from a line and column to another; {@code focus} gives the editor the focus. */
    public void setSelection(int startLine, int startColumn, int endLine, int endColumn, boolean focus) {
        tab.editor.moveCursorTo(startLine, startColumn);
        tab.editor.placeCursor(endLine, endColumn, true);
        tab.editor.fireRegion();
        if (focus)
            tab.editor.focusEditor();
        tab.editor.updateView();
    }

    /** The window closed: the tab has its own listener back. */
    public void notifyWindowClosed() {
        window = null;
        tab.editor.setEventListener(forwarder);
    }

    @Override
    public void onStateChange(int mode) {
        forwarder.onStateChange(mode);
        if (window == null)
            return;
        if (mode == 3)
            window.setData(lineData(tab.editor), markedLines(tab.editor));
        else if (mode == 4)
            window.setSelectedColumns(markedLines(tab.editor));
    }

    @Override
    public void onRegionChange(int line, int col, int startOffs, int endOffs) {
        forwarder.onRegionChange(line, col, startOffs, endOffs);
        if (window != null)
            window.updateSelection(getSelectionStartColumn(), getSelectionEndColumn());
    }

    @Override
    public void onPosition(int offs, int pos) {
        forwarder.onPosition(offs, pos);
    }
}
