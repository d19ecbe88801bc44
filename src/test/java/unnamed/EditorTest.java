/*
 * Tests Editor's text model directly, with no UI. Text is put in with insertText and taken out
 * with removeRange, whose end column is inclusive and reaches past a line's end to take its break.
 * The tests also cover the caret modes, forward and backward search, undo steps with batching,
 * merging and disabling, span extraction with options, and offset and line arithmetic.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/** The editor's text model: edit across lines, select, find, undo and redo. */
class EditorTest {

    private static void insert(Editor editor, String text, int line, int column, int caretMode) {
        // The attributes are null, so only characters are inserted.
        editor.insertText(text.toCharArray(), null, text.length(), line, column, caretMode, 0);
    }

    private static String text(Editor editor) {
        // The span runs from the first line to past the last line's end, so it covers the whole
        // text, with line breaks as '\n'.
        TextSpan all = editor.getSpan(0, 0, editor.getLineCount(), Integer.MAX_VALUE, EnumSet.noneOf(EditorOption.class), 0);
        return new String(all.text, 0, all.length);
    }

    @Test
    void editsAcrossLinesFindAndUndoToStart() {
        Editor editor = new Editor(true);
        insert(editor, "alpha beta\ngamma", 0, 0, 0);
        // Inserting at column 5 splits "alpha beta", and the cursor ends just after the inserted
        // "Y".
        insert(editor, "X\nY", 0, 5, 0);
        assertEquals("alphaX\nY beta\ngamma", text(editor));
        assertEquals(1, editor.cursorLine);
        assertEquals(1, editor.cursorColumn);

        // The end (1,0) is inclusive, so "haX", the break and "Y" are removed, which joins the two
        // lines.
        editor.removeRange(0, 3, 1, 0, 0, 0);
        assertEquals("alp beta\ngamma", text(editor));
        assertEquals(2, editor.getLineCount());

        editor.moveCursorTo(0, 2);
        TextPosition found = editor.findText("gamma", null, null, null, 1);
        assertEquals(1, found.line);
        assertEquals(0, found.column);
        editor.moveCursorTo(found.line, found.column);
        // Passing true extends the selection from where the cursor was moved, so the five columns
        // of "gamma" are selected.
        editor.placeCursor(found.line, found.column + 5, true);
        assertEquals("gamma", editor.getSelectedText(EnumSet.noneOf(EditorOption.class), false));

        // Moving the cursor and selecting record no steps, so two undos reverse only the removal
        // and the "X\nY" insertion.
        editor.undo();
        editor.undo();
        assertEquals("alpha beta\ngamma", text(editor));
        editor.undo();
        assertEquals("", text(editor));
        assertEquals(1, editor.getLineCount());
        assertEquals(0, editor.getCaretPosition());
        editor.redo();
        assertEquals("alpha beta\ngamma", text(editor));
    }

    @Test
    void removeRangeEndIsInclusiveAndPastTheLineTakesTheSeparator() {
        Editor editor = new Editor(false);
        insert(editor, "ab\ncd\nef", 0, 0, 0);
        // Removing columns 0 through length-1 empties the line but keeps its break.
        editor.removeRange(0, 0, 0, editor.getLineLength(0) - 1, 2, 0);
        assertEquals("\ncd\nef", text(editor));
        // On an empty line, column 0 already lies past its end, so the break is removed and the
        // next line moves up.
        editor.removeRange(0, 0, 0, 0, 2, 0);
        assertEquals("cd\nef", text(editor));
        // Column 2 is past the end of "cd", so 'd' and the break go, joining "c" with "ef".
        editor.removeRange(0, 1, 0, 2, 2, 0);
        assertEquals("cef", text(editor));
    }

    @Test
    void caretModeKeepsTheCaretInItsPlaceInTheText() {
        Editor editor = new Editor(false);
        insert(editor, "one two", 0, 0, 0);
        editor.moveCursorTo(0, 4);
        // Caret mode 2 moves the caret with the text, so (0,4) becomes (1,4) after a line is
        // inserted above it.
        insert(editor, "zero\n", 0, 0, 2);
        assertEquals(1, editor.cursorLine);
        assertEquals(4, editor.cursorColumn);
        editor.removeRange(0, 2, 1, 1, 2, 0);
        assertEquals("zee two", editor.getLine(0));
        assertEquals(0, editor.cursorLine);
        assertEquals(4, editor.cursorColumn);
        // The caret at column 4 falls inside the removed columns 3 to 5, so it moves to the start
        // of the range.
        editor.removeRange(0, 3, 0, 5, 2, 0);
        assertEquals(3, editor.cursorColumn);
    }

    @Test
    void batchAndMergeMakeOneUndoStep() {
        Editor editor = new Editor(true);
        insert(editor, "first", 0, 0, 0);
        // Between the two setBatchMode calls, the insertion and the removal of 'f' are recorded as
        // one undo step.
        editor.setBatchMode(true, 0);
        insert(editor, "\nsecond", 0, 5, 0);
        editor.removeRange(0, 0, 0, 0, 0, 0);
        editor.setBatchMode(false, 0);
        assertEquals("irst\nsecond", text(editor));
        editor.undo();
        assertEquals("first", text(editor));

        insert(editor, "\nx", 0, 5, 0);
        insert(editor, "y", 1, 1, 0);
        insert(editor, "z", 1, 2, 0);
        // The single undo that follows removes both "y" and "z", so mergeUndo has folded those two
        // insertions into one step.
        editor.mergeUndo(1, 1, false);
        editor.undo();
        assertEquals("first\nx", text(editor));
    }

    @Test
    void undoOffKeepsNoStepsAndANewEditClearsRedo() {
        Editor editor = new Editor(true);
        insert(editor, "a", 0, 0, 0);
        editor.setUndoEnabled(false);
        // The insertion of "b" records no step. The only step left then removes a character at
        // offset 0, which now holds "a".
        insert(editor, "b", 0, 1, 0);
        editor.setUndoEnabled(true);
        editor.undo();
        assertEquals("b", text(editor));
        editor.redo();
        editor.undo();
        // A new edit clears the redo steps, so the redo that follows changes nothing.
        insert(editor, "c", 0, 0, 0);
        editor.redo();
        assertEquals("cb", text(editor));
        // text put in without undo leaves no step to replay against it
        editor.setContent("new".toCharArray(), null, 3, null, false, false);
        editor.undo();
        assertEquals("new", text(editor));
    }

    @Test
    void spansStripOrBlankStructureDiagramCharacters() {
        Editor editor = new Editor(false);
        char[] chars = "\u00cf\u00cfab".toCharArray();
        // The first two characters carry attribute bit 0x200. The assertions show that STRIP_CSD
        // drops exactly these, while CSD_TO_SPACE turns them into spaces.
        char[] attrs = { 0x200, 0x200 | 5, 3, 12 };
        editor.insertText(chars, attrs, 4, 0, 0, 0, 0);
        TextSpan stripped = editor.getSpan(0, 0, 0, 4, EnumSet.of(EditorOption.STRIP_CSD), Editor.SPAN_MODE);
        assertEquals("ab", new String(stripped.text, 0, stripped.length));
        // The end column 9 is past the line's end and still yields the four characters. BLACK_TEXT
        // sets the attributes to zero.
        TextSpan spaced = editor.getSpan(0, 0, 0, 9, EnumSet.of(EditorOption.CSD_TO_SPACE, EditorOption.BLACK_TEXT), Editor.SPAN_MODE);
        assertEquals("  ab", new String(spaced.text, 0, spaced.length));
        assertEquals(0, spaced.attributes[1]);
        assertEquals(0, spaced.attributes[3]);
        assertNull(editor.getSpan(0, 0, 0, 4, EnumSet.noneOf(EditorOption.class), 0).attributes);
    }

    @Test
    void findLooksFromTheCaretAndWrapsInEitherDirection() {
        Editor editor = new Editor(false);
        insert(editor, "cat dog\ndog cat", 0, 0, 0);
        editor.moveCursorTo(0, 1);
        // The search starts after the caret at (0,1), so the "cat" at (0,0) is skipped and the one
        // at (1,4) is found.
        TextPosition next = editor.findText("cat", null, null, null, 1);
        assertEquals(1, next.line);
        assertEquals(4, next.column);
        // No "dog" comes before (0,1), so the backward search wraps to the end and finds the
        // nearest one, at (1,0).
        TextPosition back = editor.findText("dog", null, null, null, -1);
        assertEquals(1, back.line);
        assertEquals(0, back.column);
        assertNull(editor.findText("bird", null, null, null, 1));
        // With "group" as the second argument, no match is found, even for text that is present.
        assertNull(editor.findText("cat", "group", null, null, 1));
    }

    @Test
    void offsetsWordsAndLineMoves() {
        Editor editor = new Editor(false);
        insert(editor, "ab cd\nefghij\nk", 0, 0, 0);
        // The total of 14 is 5 + 1 + 6 + 1 + 1, counting one character for each line break.
        assertEquals(14, editor.getTextLength());
        assertEquals(6, Editor.offsetOf(editor, 1, 0));
        // A column past the line's end is clamped to the line's length, 5.
        assertEquals(5, Editor.offsetOf(editor, 0, 99));
        TextPosition at = Editor.positionAt(editor, 5);
        assertEquals(0, at.line);
        assertEquals(5, at.column);
        assertEquals(1, Editor.positionAt(editor, 6).line);
        // "cd" starts at 3. wordEnd from inside the word returns its last column, 4, and from the
        // space it returns the space's own column, 2.
        assertEquals(3, Editor.wordStart(editor, editor.rows[0], 4));
        assertEquals(4, Editor.wordEnd(editor, editor.rows[0], 3));
        assertEquals(2, Editor.wordEnd(editor, editor.rows[0], 2));
        assertEquals(6, editor.lineDelta(4, 1));
        assertEquals(4, editor.lineDelta(10, 5));
        assertEquals(-6, editor.lineDelta(10, -1));
    }
}
