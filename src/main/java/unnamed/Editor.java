package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The text editor. Its text is a list of rows of characters with a style
 * attribute for each; it keeps the caret, the selection and the undo steps
 * of the edits. Positions are a line and a column, or an offset into the
 * text with one separator between lines.
 * <p>
 * Built with a {@link DialogHost} it is also the component that shows the
 * text: a view ({@link MouseHandlerBase} with its {@link EditorTextPane}) in a
 * scroll pane, where the user types and moves the caret. The lexer of its
 * language ({@link #setStyle(TokenStyle)}) colours the lines as they change.
 */
public class Editor extends JPanel {
	/**
	 * Mode of {@link #getSpan}: the span also holds the attributes.
	 */
	public static final int SPAN_MODE = 1;

	/**
	 * Put after each line of text that leaves the editor.
	 */
	public static final String LINE_SEPARATOR = System.lineSeparator();

	/**
	 * Attribute bit of characters drawn from the structure-diagram font.
	 */
	private static final int CSD = 0x200;

	/**
	 * Attribute bits of the colour style.
	 */
	private static final int STYLE = 0x1f;

	Row[] rows = { newRow() };
	int lineCount = 1;

	int cursorLine, cursorColumn;

	/**
	 * The column the caret keeps to when it goes up or down.
	 */
	int anchorColumn;

	int selectionStartLine, selectionStartColumn, selectionEndLine,
		selectionEndColumn;

	private boolean undoEnabled;
	private final List<Step> undoSteps = new ArrayList<Step>();
	private final List<Step> redoSteps = new ArrayList<Step>();

	/**
	 * Set between setBatchMode(true) and setBatchMode(false); batch is the
	 * step the batch's edits go into once there is one.
	 */
	private boolean batchMode;
	private Step batch;

	/**
	 * Whether the text changed since it was loaded or saved.
	 */
	private boolean modified;

	/**
	 * The marked places: pairs of start and end offsets, or null.
	 */
	int[] highlights;

	/**
	 * Told of the editor's state, the caret and the selection, or null.
	 */
	private EditorEventListener eventListener;

	/**
	 * Text put in or taken out between two places.
	 */
	private static final class Edit {
		final boolean insert;
		final int line, column, endLine, endColumn;
		final TextSpan span;

		Edit(boolean insert, int line, int column, int endLine, int endColumn,
			TextSpan span) {
			this.insert = insert;
			this.line = line;
			this.column = column;
			this.endLine = endLine;
			this.endColumn = endColumn;
			this.span = span;
		}
	}

	/**
	 * Edits that are undone together, with the caret before and after them.
	 */
	private static final class Step {
		final List<Edit> edits = new ArrayList<Edit>();
		int lineBefore, columnBefore, lineAfter, columnAfter;
	}

	/**
	 * An editor with one empty line.
	 *
	 * @param undo Whether edits are kept for undo.
	 */
	public Editor(boolean undo) {
		undoEnabled = undo;
	}

	public int getLineCount() {
		return lineCount;
	}

	public int getLineLength(int line) {
		return rows[line].length;
	}

	public boolean isLastLineEmpty() {
		return rows[lineCount - 1].length == 0;
	}

	/**
	 * @return The text of a line.
	 */
	public String getLine(int line) {
		return new String(rows[line].chars, 0, rows[line].length);
	}

	/**
	 * @return The number of characters, with one for each line separator.
	 */
	public int getTextLength() {
		return offsetOf(this, lineCount, 0);
	}

	public int getCaretPosition() {
		return offsetOf(this, cursorLine, cursorColumn);
	}

	/**
	 * @return The offset of a line and column; a column past the line's end
	 *         counts as its end, a line past the last as the text's end.
	 */
	public static int offsetOf(Editor editor, int line, int column) {
		int offset = 0;
		for (int i = 0; i < line && i < editor.lineCount; i++)
			offset += editor.rows[i].length + 1;
		if (line >= editor.lineCount)
			return offset - 1;
		return offset + Math.max(0, Math.min(column, editor.rows[line].length));
	}

	/**
	 * @return The line and column of an offset, kept inside the text.
	 */
	public static TextPosition positionAt(Editor editor, int offset) {
		int line = 0;
		while (line < editor.lineCount - 1 && offset > editor.rows[line].length) {
			offset -= editor.rows[line].length + 1;
			line++;
		}
		return new TextPosition(line,
			Math.max(0, Math.min(offset, editor.rows[line].length)));
	}

	/**
	 * @return The first column of the word at a column of the row, or the
	 *         column itself when no word is there.
	 */
	public static int wordStart(Editor editor, Row row, int column) {
		if (!inWord(row, column))
			return column;
		while (inWord(row, column - 1))
			column--;
		return column;
	}

	/**
	 * @return The last column of the word at a column of the row, or the
	 *         column itself when no word is there.
	 */
	public static int wordEnd(Editor editor, Row row, int column) {
		if (!inWord(row, column))
			return column;
		while (inWord(row, column + 1))
			column++;
		return column;
	}

	private static boolean inWord(Row row, int column) {
		return column >= 0 && column < row.length
			&& (Character.isLetterOrDigit(row.chars[column]) || row.chars[column] == '_');
	}

	/**
	 * @return The offset change that moves the caret from an offset by a
	 *         number of lines (up when negative), keeping its column where
	 *         the line is long enough.
	 */
	public int lineDelta(int from, int lines) {
		TextPosition at = positionAt(this, from);
		int line = Math.max(0, Math.min(at.line + lines, lineCount - 1));
		return offsetOf(this, line, at.column) - from;
	}

	/**
	 * Puts text in; a '\n' in it starts a new line.
	 *
	 * @param chars     The characters.
	 * @param attrs     Their attributes, or null for 0.
	 * @param length    How many characters.
	 * @param line      The line to put them in.
	 * @param column    The column to put them at.
	 * @param caretMode 0: the caret goes to the end of the new text;
	 *                  otherwise it stays where it is in the text.
	 * @param view      The index of the view that makes the edit; the text
	 *                  model does not use it.
	 */
	public void insertText(char[] chars, char[] attrs, int length, int line,
		int column, int caretMode, int view) {
		TextPosition at = clamp(line, column);
		int beforeLine = cursorLine, beforeColumn = cursorColumn;
		TextPosition end = put(at.line, at.column, chars, attrs, length);
		restyle(at.line, end.line);
		markLinks(at.line, at.column, end.line);
		if (caretMode == 0) {
			cursorLine = end.line;
			cursorColumn = end.column;
		} else if (cursorLine == at.line && cursorColumn >= at.column) {
			cursorColumn = end.column + cursorColumn - at.column;
			cursorLine = end.line;
		} else if (cursorLine > at.line)
			cursorLine += end.line - at.line;
		record(new Edit(true, at.line, at.column, end.line, end.column,
			new TextSpan(java.util.Arrays.copyOf(chars, length), attrs == null ? null
				: java.util.Arrays.copyOf(attrs, length), length)), beforeLine, beforeColumn);
	}

	/**
	 * Puts the text in place of all the text, the caret at its end.
	 *
	 * @param chars    The characters.
	 * @param attrs    Their attributes (styles), or null.
	 * @param length   How many characters.
	 * @param style    The language that colours the text from now on, or
	 *                 null to keep the attributes given.
	 * @param undoable Whether the change is kept for undo.
	 * @param modified Whether the editor counts as modified afterwards.
	 */
	public void setContent(char[] chars, char[] attrs, int length,
		TokenStyle style, boolean undoable, boolean modified) {
		boolean undo = undoEnabled;
		undoEnabled = undo && undoable;
		removeRange(0, 0, lineCount - 1, rows[lineCount - 1].length - 1, 0, 0);
		insertText(chars, attrs, length, 0, 0, 0, 0);
		undoEnabled = undo;
		if (!undoable)
			clearUndo();
		if (style != null)
			setStyle(style);
		setModified(modified);
		updateView();
	}

	/**
	 * Takes text out.
	 *
	 * @param startLine   The first line.
	 * @param startColumn The first column.
	 * @param endLine     The last line.
	 * @param endColumn   The last column taken, included; the column past a
	 *                    line's last character is its line separator.
	 * @param caretMode   0: the caret goes to the start of the range;
	 *                    otherwise it stays where it is in the text.
	 * @param view        The index of the view that makes the edit; the text
	 *                    model does not use it.
	 */
	public void removeRange(int startLine, int startColumn, int endLine,
		int endColumn, int caretMode, int view) {
		TextPosition from = clamp(startLine, startColumn);
		endLine = Math.max(0, Math.min(endLine, lineCount - 1));
		if (++endColumn > rows[endLine].length && endLine < lineCount - 1) {
			endLine++;
			endColumn = 0;
		}
		TextPosition to = clamp(endLine, endColumn);
		if (!before(from.line, from.column, to.line, to.column))
			return;
		int beforeLine = cursorLine, beforeColumn = cursorColumn;
		TextSpan gone = getSpan(from.line, from.column, to.line, to.column,
			EnumSet.noneOf(EditorOption.class), SPAN_MODE);
		take(from.line, from.column, to.line, to.column);
		restyle(from.line, from.line);
		markLinks(from.line, from.column, from.line);
		if (caretMode == 0) {
			cursorLine = from.line;
			cursorColumn = from.column;
		} else if (!before(cursorLine, cursorColumn, to.line, to.column)) {
			if (cursorLine == to.line)
				cursorColumn = from.column + cursorColumn - to.column;
			cursorLine -= to.line - from.line;
		} else if (before(from.line, from.column, cursorLine, cursorColumn)) {
			cursorLine = from.line;
			cursorColumn = from.column;
		}
		record(new Edit(false, from.line, from.column, to.line, to.column, gone),
			beforeLine, beforeColumn);
	}

	/**
	 * Takes text out of the editor.
	 *
	 * @param startLine   The first line.
	 * @param startColumn The first column.
	 * @param endLine     The last line.
	 * @param endColumn   The column after the last, kept inside the line.
	 * @param options     STRIP_CSD leaves out characters of the
	 *                    structure-diagram font, CSD_TO_SPACE gives spaces for
	 *                    them, BLACK_TEXT clears the colour style.
	 * @param mode        SPAN_MODE: the span also holds the attributes.
	 *
	 * @return The text, lines separated by '\n'.
	 */
	public TextSpan getSpan(int startLine, int startColumn, int endLine,
		int endColumn, EnumSet<EditorOption> options, int mode) {
		TextPosition from = clamp(startLine, startColumn);
		TextPosition to = clamp(endLine, endColumn);
		int size = Math.max(0, offsetOf(this, to.line, to.column)
			- offsetOf(this, from.line, from.column));
		char[] text = new char[size], attrs = new char[size];
		int n = 0;
		for (int line = from.line; n < size && line <= to.line; line++) {
			Row row = rows[line];
			int end = line == to.line ? to.column : row.length;
			for (int c = line == from.line ? from.column : 0; c < end; c++) {
				char ch = row.chars[c], attr = row.attributes[c];
				if ((attr & CSD) != 0) {
					if (options.contains(EditorOption.STRIP_CSD))
						continue;
					if (options.contains(EditorOption.CSD_TO_SPACE)) {
						ch = ' ';
						attr &= ~CSD;
					}
				}
				if (options.contains(EditorOption.BLACK_TEXT))
					attr &= ~STYLE;
				text[n] = ch;
				attrs[n++] = attr;
			}
			if (line < to.line) {
				text[n] = '\n';
				attrs[n++] = 0;
			}
		}
		return new TextSpan(text, mode == SPAN_MODE ? attrs : null, n);
	}

	public boolean hasSelection() {
		return selectionStartLine != selectionEndLine
			|| selectionStartColumn != selectionEndColumn;
	}

	/**
	 * @param options As for {@link #getSpan}.
	 * @param unused  Not known: the only caller passes false.
	 *
	 * @return The selected text, or null when nothing is selected.
	 */
	public String getSelectedText(EnumSet<EditorOption> options, boolean unused) {
		if (!hasSelection())
			return null;
		TextSpan span = getSpan(selectionStartLine, selectionStartColumn,
			selectionEndLine, selectionEndColumn, options, 0);
		return new String(span.text, 0, span.length);
	}

	/**
	 * Looks for text in the lines, from the caret on and round to it again.
	 *
	 * @param text      The text; it is looked for within each line.
	 * @param group     With kind and data: what a line must carry to be
	 *                  searched, or null.
	 * @param direction 1 forward, -1 backward.
	 *
	 * @return Where the text starts, or null when it is not there.
	 */
	public TextPosition findText(String text, Object group, Object kind,
		Object data, int direction) {
		char[] wanted = text.toCharArray();
		int step = direction < 0 ? -1 : 1;
		for (int n = 0, line = cursorLine; n <= lineCount; n++,
			line = (line + step + lineCount) % lineCount) {
			Row row = rows[line];
			if (!row.holds(group, kind, data))
				continue;
			int first = 0, last = row.length - wanted.length;
			if (n == 0 && step > 0)
				first = cursorColumn;
			else if (n == 0)
				last = Math.min(last, cursorColumn - 1);
			for (int c = step > 0 ? first : last; c >= first && c <= last; c += step)
				if (java.util.Arrays.equals(row.chars, c, c + wanted.length,
					wanted, 0, wanted.length))
					return new TextPosition(line, c);
		}
		return null;
	}

	/**
	 * Moves the caret, keeping it inside the text; the selection goes.
	 */
	public void moveCursorTo(int line, int column) {
		placeCursor(line, column, false);
	}

	/**
	 * Puts the caret at a place inside the text.
	 *
	 * @param select Whether the selection then reaches from its fixed end (or
	 *               the caret's old place) to the caret; otherwise it goes.
	 */
	public void placeCursor(int line, int column, boolean select) {
		int fixedLine = cursorLine, fixedColumn = cursorColumn;
		if (hasSelection()) {
			boolean atStart = cursorLine == selectionStartLine
				&& cursorColumn == selectionStartColumn;
			fixedLine = atStart ? selectionEndLine : selectionStartLine;
			fixedColumn = atStart ? selectionEndColumn : selectionStartColumn;
		}
		cursorLine = line;
		cursorColumn = column;
		clampCursor();
		anchorColumn = cursorColumn;
		if (!select)
			clearSelection();
		else if (before(cursorLine, cursorColumn, fixedLine, fixedColumn))
			setSelection(cursorLine, cursorColumn, fixedLine, fixedColumn);
		else
			setSelection(fixedLine, fixedColumn, cursorLine, cursorColumn);
	}

	/**
	 * Puts the caret back inside the text.
	 */
	public void clampCursor() {
		cursorLine = Math.max(0, Math.min(cursorLine, lineCount - 1));
		cursorColumn = Math.max(0, Math.min(cursorColumn, rows[cursorLine].length));
	}

	public void clearSelection() {
		setSelection(cursorLine, cursorColumn, cursorLine, cursorColumn);
	}

	private void setSelection(int startLine, int startColumn, int endLine,
		int endColumn) {
		selectionStartLine = startLine;
		selectionStartColumn = startColumn;
		selectionEndLine = endLine;
		selectionEndColumn = endColumn;
	}

	public boolean isUndoEnabled() {
		return undoEnabled;
	}

	/**
	 * Edits made while undo is off are not kept; the steps kept stay.
	 */
	public void setUndoEnabled(boolean enabled) {
		undoEnabled = enabled;
	}

	/**
	 * Starts or ends a batch: the edits made in it are undone as one step.
	 *
	 * @param on   Whether the batch starts.
	 * @param view The index of the view that makes the edits; the text model
	 *             does not use it.
	 */
	public void setBatchMode(boolean on, int view) {
		batchMode = on;
		batch = null;
	}

	/**
	 * Joins the last undo steps whose edits all lie within a range of lines
	 * into one step.
	 *
	 * @param firstLine The range's first line.
	 * @param lastLine  The range's last line.
	 * @param unused    Not known: the only caller passes false.
	 */
	public void mergeUndo(int firstLine, int lastLine, boolean unused) {
		int first = undoSteps.size();
		while (first > 0 && within(undoSteps.get(first - 1), firstLine, lastLine))
			first--;
		Step merged = first < undoSteps.size() ? undoSteps.get(first) : null;
		while (undoSteps.size() > first + 1) {
			Step next = undoSteps.remove(first + 1);
			merged.edits.addAll(next.edits);
			merged.lineAfter = next.lineAfter;
			merged.columnAfter = next.columnAfter;
		}
	}

	private static boolean within(Step step, int firstLine, int lastLine) {
		for (Edit edit : step.edits)
			if (edit.line < firstLine || edit.endLine > lastLine)
				return false;
		return true;
	}

	/**
	 * Takes back the last undo step and puts the caret where it was before.
	 */
	public void undo() {
		if (undoSteps.isEmpty())
			return;
		Step step = undoSteps.remove(undoSteps.size() - 1);
		for (int i = step.edits.size() - 1; i >= 0; i--)
			apply(step.edits.get(i), false);
		redoSteps.add(step);
		batch = null;
		moveCursorTo(step.lineBefore, step.columnBefore);
	}

	/**
	 * Makes the last step undone again.
	 */
	public void redo() {
		if (redoSteps.isEmpty())
			return;
		Step step = redoSteps.remove(redoSteps.size() - 1);
		for (Edit edit : step.edits)
			apply(edit, true);
		undoSteps.add(step);
		moveCursorTo(step.lineAfter, step.columnAfter);
	}

	public boolean canUndo() {
		return !undoSteps.isEmpty();
	}

	public boolean canRedo() {
		return !redoSteps.isEmpty();
	}

	/**
	 * @return What the step undo takes back is: typing, deletion or edit;
	 *         empty when there is none.
	 */
	public String undoLabel() {
		return label(undoSteps);
	}

	public String redoLabel() {
		return label(redoSteps);
	}

	private static String label(List<Step> steps) {
		if (steps.isEmpty())
			return "";
		boolean inserts = false, removals = false;
		for (Edit edit : steps.get(steps.size() - 1).edits) {
			inserts |= edit.insert;
			removals |= !edit.insert;
		}
		return inserts == removals ? "Edit" : inserts ? "Typing" : "Deletion";
	}

	/**
	 * Forgets the undo and redo steps.
	 */
	void clearUndo() {
		undoSteps.clear();
		redoSteps.clear();
		batch = null;
	}

	private void apply(Edit edit, boolean forward) {
		if (edit.insert == forward)
			put(edit.line, edit.column, edit.span.text, edit.span.attributes,
				edit.span.length);
		else
			take(edit.line, edit.column, edit.endLine, edit.endColumn);
		restyle(edit.line, edit.insert == forward ? edit.endLine : edit.line);
		textChanged();
	}

	/**
	 * Keeps an edit for undo and ends the selection.
	 */
	private void record(Edit edit, int beforeLine, int beforeColumn) {
		anchorColumn = cursorColumn;
		clearSelection();
		textChanged();
		if (!undoEnabled)
			return;
		redoSteps.clear();
		Step step = batch;
		if (step == null) {
			step = new Step();
			step.lineBefore = beforeLine;
			step.columnBefore = beforeColumn;
			undoSteps.add(step);
			if (batchMode)
				batch = step;
		}
		step.edits.add(edit);
		step.lineAfter = cursorLine;
		step.columnAfter = cursorColumn;
	}

	private TextPosition put(int line, int column, char[] text, char[] attrs,
		int length) {
		for (int i = 0, start = 0;; i++) {
			if (i < length && text[i] != '\n')
				continue;
			Row row = rows[line];
			row.insert(column, text, attrs, start, i - start);
			column += i - start;
			if (i == length)
				return new TextPosition(line, column);
			Row next = newRow();
			next.insert(0, row.chars, row.attributes, column, row.length - column);
			row.length = column;
			if (lineCount == rows.length)
				rows = java.util.Arrays.copyOf(rows, lineCount * 2);
			System.arraycopy(rows, line + 1, rows, line + 2, lineCount - line - 1);
			rows[++line] = next;
			lineCount++;
			column = 0;
			start = i + 1;
		}
	}

	private void take(int startLine, int startColumn, int endLine, int endColumn) {
		Row first = rows[startLine], last = rows[endLine];
		if (startLine == endLine) {
			first.remove(startColumn, endColumn);
			return;
		}
		first.length = startColumn;
		first.insert(startColumn, last.chars, last.attributes, endColumn,
			last.length - endColumn);
		System.arraycopy(rows, endLine + 1, rows, startLine + 1, lineCount - endLine - 1);
		lineCount -= endLine - startLine;
		java.util.Arrays.fill(rows, lineCount, lineCount + endLine - startLine, null);
	}

	private TextPosition clamp(int line, int column) {
		line = Math.max(0, Math.min(line, lineCount - 1));
		return new TextPosition(line, Math.max(0, Math.min(column, rows[line].length)));
	}

	private static boolean before(int line, int column, int otherLine,
		int otherColumn) {
		return line < otherLine || line == otherLine && column < otherColumn;
	}

	// ____________________ State and events ____________________

	/**
	 * Sets who is told of the editor's state, the caret and the selection:
	 * state 3 after each change of the text, 4 after the marks changed, 1
	 * after the modified flag was set.
	 */
	public void setEventListener(EditorEventListener listener) {
		eventListener = listener;
	}

	private void fireState(int mode) {
		if (eventListener != null)
			eventListener.onStateChange(mode);
	}

	/**
	 * Tells the listener where the caret (line and column) and the selection
	 * (start and end offsets) are.
	 */
	void fireRegion() {
		if (eventListener != null)
			eventListener.onRegionChange(cursorLine, cursorColumn,
				offsetOf(this, selectionStartLine, selectionStartColumn),
				offsetOf(this, selectionEndLine, selectionEndColumn));
	}

	private void textChanged() {
		modified = true;
		fireState(3);
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
		fireState(1);
	}

	/**
	 * @return What the status line shows of the editor: whether its text is
	 *         read only or modified.
	 */
	public String getStatus() {
		return !editable ? "Read only" : modified ? "Modified" : "";
	}

	/**
	 * @return The marked places, pairs of start and end offsets; null when
	 *         none are marked.
	 */
	public int[] getOffsets() {
		return highlights;
	}

	/**
	 * Marks places of the text; the views show them on a coloured ground.
	 *
	 * @param offsets Pairs of start and end offsets, or null for none.
	 */
	public void setHighlights(int[] offsets) {
		highlights = offsets;
		redraw();
	}

	// ____________________ Search ____________________

	/**
	 * The flags of the search methods: 1 backward, 8 case ignored, 64 the
	 * patterns are a regular expression. The patterns are the lines of the
	 * text looked for; a format is not used.
	 *
	 * @return The start and end offsets of the places the patterns match, in
	 *         the order of the text; none when the expression is wrong (the
	 *         window is told why).
	 */
	private List<int[]> matches(char[][] patterns, int[] lengths, int flags) {
		StringBuilder wanted = new StringBuilder();
		for (int i = 0; i < patterns.length; i++)
			(i > 0 ? wanted.append('\n') : wanted).append(patterns[i], 0, lengths[i]);
		List<int[]> found = new ArrayList<int[]>();
		if (wanted.length() == 0)
			return found;
		Pattern pattern;
		try {
			pattern = Pattern.compile((flags & 64) != 0 ? wanted.toString()
				: Pattern.quote(wanted.toString()), (flags & 8) != 0
				? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
		} catch (PatternSyntaxException e) {
			if (dialogHost != null)
				dialogHost.onMessage(e.getMessage());
			return found;
		}
		TextSpan text = getSpan(0, 0, lineCount - 1, rows[lineCount - 1].length,
			EnumSet.noneOf(EditorOption.class), 0);
		Matcher m = pattern.matcher(java.nio.CharBuffer.wrap(text.text, 0, text.length));
		while (m.find())
			if (m.end() > m.start())
				found.add(new int[] { m.start(), m.end() });
		return found;
	}

	/**
	 * Selects the next place after the caret (flag 1: the one before the
	 * selection) where the patterns match, going round the text's end.
	 *
	 * @return Whether there is one.
	 */
	private boolean selectNext(char[][] patterns, int[] lengths, int flags) {
		List<int[]> found = matches(patterns, lengths, flags);
		if (found.isEmpty())
			return false;
		int[] next = null;
		if ((flags & 1) == 0) {
			int caret = getCaretPosition();
			for (int i = found.size() - 1; i >= 0; i--)
				if (found.get(i)[0] >= caret)
					next = found.get(i);
			if (next == null)
				next = found.get(0);
		} else {
			int start = offsetOf(this, selectionStartLine, selectionStartColumn);
			for (int[] place : found)
				if (place[0] < start)
					next = place;
			if (next == null)
				next = found.get(found.size() - 1);
		}
		select(next[0], next[1]);
		return true;
	}

	/**
	 * Selects from one offset to another, the caret at the end.
	 */
	private void select(int start, int end) {
		TextPosition from = positionAt(this, start), to = positionAt(this, end);
		moveCursorTo(from.line, from.column);
		placeCursor(to.line, to.column, true);
	}

	/**
	 * Selects the next place where the patterns match; beeps when there is
	 * none.
	 */
	public void findMatches(char[][] patterns, int[] lengths, DisplayFormat format,
		int flags) {
		if (!selectNext(patterns, lengths, flags))
			Toolkit.getDefaultToolkit().beep();
		updateView();
	}

	/**
	 * Puts text in place of the next place where the patterns match and
	 * selects it.
	 *
	 * @return Whether there was such a place.
	 */
	public boolean updateNextMatch(char[][] patterns, int[] lengths, char[] text,
		int length, DisplayFormat format, int flags) {
		if (!editable || !selectNext(patterns, lengths, flags))
			return false;
		int start = offsetOf(this, selectionStartLine, selectionStartColumn);
		setEntryText(text, length);
		select(start, getCaretPosition());
		updateView();
		return true;
	}

	/**
	 * Puts text in place of every place where the patterns match, as one undo
	 * step.
	 */
	public void updateMatches(char[][] patterns, int[] lengths, char[] text,
		int length, DisplayFormat format, int flags) {
		if (!editable)
			return;
		List<int[]> found = matches(patterns, lengths, flags);
		setBatchMode(true, 0);
		for (int i = found.size() - 1; i >= 0; i--) {
			TextPosition from = positionAt(this, found.get(i)[0]);
			TextPosition last = positionAt(this, found.get(i)[1] - 1);
			removeRange(from.line, from.column, last.line, last.column, 0, 0);
			if (length > 0)
				insertText(text, null, length, from.line, from.column, 0, 0);
		}
		setBatchMode(false, 0);
		updateView();
	}

	/**
	 * @return Whether the search takes regular expressions (flag 64): it
	 *         always does.
	 */
	public boolean canSearch() {
		return true;
	}

	/**
	 * Marks every place where the patterns match.
	 */
	public void markMatches(char[][] patterns, int[] lengths, DisplayFormat format,
		int flags) {
		List<int[]> found = matches(patterns, lengths, flags);
		int[] offsets = new int[found.size() * 2];
		for (int i = 0; i < found.size(); i++)
			System.arraycopy(found.get(i), 0, offsets, i * 2, 2);
		setHighlights(found.isEmpty() ? null : offsets);
		fireState(4);
	}

	/**
	 * Takes the marks away.
	 */
	public void clearEntry() {
		setHighlights((int[]) null);
		fireState(4);
	}

	/**
	 * Puts text in place of the selection (at the caret when nothing is
	 * selected), as one undo step.
	 */
	public void setEntryText(char[] text, int length) {
		if (!editable)
			return;
		int start = offsetOf(this, selectionStartLine, selectionStartColumn);
		int end = offsetOf(this, selectionEndLine, selectionEndColumn);
		setBatchMode(true, 0);
		if (end > start) {
			TextPosition last = positionAt(this, end - 1);
			removeRange(selectionStartLine, selectionStartColumn, last.line,
				last.column, 0, 0);
		}
		if (length > 0)
			insertText(text, null, length, cursorLine, cursorColumn, 0, 0);
		setBatchMode(false, 0);
		updateView();
	}

	// ____________________ The views ____________________

	/**
	 * The accessible states of a view with and without the focus.
	 */
	static final AccessibleStateSet focusedStateSet = new AccessibleStateSet(
		new AccessibleState[] { AccessibleState.ENABLED, AccessibleState.FOCUSABLE,
			AccessibleState.MULTI_LINE, AccessibleState.FOCUSED });
	static final AccessibleStateSet unfocusedStateSet = new AccessibleStateSet(
		new AccessibleState[] { AccessibleState.ENABLED, AccessibleState.FOCUSABLE,
			AccessibleState.MULTI_LINE });

	PrefsModel settings;
	DialogHost dialogHost;

	MouseHandlerBase[] views = {};
	int viewCount;

	/**
	 * The view that last had the focus.
	 */
	MouseHandlerBase activeView;

	/**
	 * The font of the text, and the height of a line, the width of a
	 * character and the ascent in it.
	 */
	Font textFont;
	int lineHeight = 1, charWidth = 1, ascent;

	/**
	 * How many lines a view shows at once.
	 */
	int pageSize = 1;

	/**
	 * Whether the user may change the text.
	 */
	boolean editable = true;

	/**
	 * The lexer that colours the lines, or null.
	 */
	private StyleSet lexer;

	/**
	 * The settings' flags as the lexers ask for them.
	 */
	private final OptionSource options = new OptionSource() {
		public boolean isAvailable() {
			return settings != null;
		}

		public boolean isSet(int option) {
			return settings != null && settings.isSet(option);
		}

		public String getLabel(int option) {
			return null;
		}

		public String getDescription(int option) {
			return null;
		}
	};

	/**
	 * An editor that shows its text in a view.
	 *
	 * @param settings The settings, or null.
	 * @param host     The window that holds the editor.
	 * @param undo     Whether edits are kept for undo.
	 * @param unused   Not known: the callers pass true.
	 */
	public Editor(PrefsModel settings, DialogHost host, boolean undo,
		boolean unused) {
		this(undo);
		this.settings = settings;
		dialogHost = host;
		setLayout(new BorderLayout());
		activeView = createKeyHandler();
		views = new MouseHandlerBase[] { activeView };
		viewCount = 1;
		add(new JScrollPane(activeView.component));
		applyLookAndFeel();
	}

	/**
	 * An editor without settings that shows its text in a view.
	 *
	 * @param host The window that holds the editor.
	 * @param undo Whether edits are kept for undo.
	 */
	public Editor(DialogHost host, boolean undo) {
		this(null, host, undo, false);
	}

	/**
	 * @return The keys and mouse of a new view.
	 */
	protected MouseHandlerBase createKeyHandler() {
		return new MouseHandlerBase(this, false);
	}

	public MouseHandlerBase getCurrentView() {
		return activeView;
	}

	/**
	 * @return How many lines a press on a scroll bar's arrow scrolls.
	 */
	protected int getScrollStep() {
		return 1;
	}

	/**
	 * @return The width of the part at the start of a line that Home skips.
	 */
	public int getIndentWidth(int line) {
		return 0;
	}

	/**
	 * @return The distance of the tab stops, in characters.
	 */
	public int getTabWidth() {
		return 4;
	}

	/**
	 * @return Whether the views show no caret: true when the text cannot be
	 *         edited.
	 */
	public boolean isReadOnly() {
		return !editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		redraw();
	}

	/**
	 * Sets the language of the text: its lexer colours the lines from now on.
	 *
	 * @param style The language, or null for text without colours.
	 */
	public void setStyle(TokenStyle style) {
		lexer = style == null ? null : style.getInstance();
		if (lexer != null)
			restyle(0, lineCount - 1);
		else
			for (int line = 0; line < lineCount; line++)
				for (int c = 0; c < rows[line].length; c++)
					if ((rows[line].attributes[c] & 0x300) == 0)
						rows[line].attributes[c] &= 0xff00;
		redraw();
	}

	/**
	 * Colours the lines from one line through another, and the lines after
	 * them as long as the state a line ends in changes.
	 */
	private void restyle(int from, int to) {
		if (lexer == null)
			return;
		int state = from > 0 ? rows[from - 1].state : 0;
		for (int line = from; line < lineCount; line++) {
			Row row = rows[line];
			int old = row.state;
			state = row.state = lexer.scan(options, row.chars, row.attributes, 0,
				row.length, state, 0, null);
			if (line >= to && state == old)
				return;
		}
	}

	/**
	 * Takes the text font from the look and feel and measures it.
	 */
	public void applyLookAndFeel() {
		Font font = UIManager.getFont("TextArea.font");
		textFont = new Font(Font.MONOSPACED, Font.PLAIN, font == null ? 12 : font.getSize());
		SwingUtilities.updateComponentTreeUI(this);
		measure(getFontMetrics(textFont));
	}

	/**
	 * Measures the text font for the screen the editor will be shown on.
	 */
	public void initGraphics(GraphicsConfiguration config) {
		Graphics2D g = config.createCompatibleImage(1, 1).createGraphics();
		measure(g.getFontMetrics(textFont));
		g.dispose();
	}

	private void measure(FontMetrics metrics) {
		lineHeight = metrics.getHeight();
		ascent = metrics.getAscent();
		charWidth = metrics.charWidth('m');
	}

	/**
	 * @return The size the editor needs to show all its text.
	 */
	public Dimension getDisplaySize() {
		Dimension size = views[0].component.getPreferredSize();
		Insets insets = ((JComponent) getComponent(0)).getInsets();
		return new Dimension(size.width + insets.left + insets.right,
			size.height + insets.top + insets.bottom);
	}

	/**
	 * Paints the views again.
	 */
	public void redraw() {
		for (int i = 0; i < viewCount; i++)
			views[i].component.repaint();
	}

	/**
	 * Shows a change of the text or the caret in the views.
	 */
	public void updateView() {
		for (int i = 0; i < viewCount; i++)
			views[i].onRepaint();
	}

	/**
	 * Lays out and paints the views again, after the font changed.
	 */
	public void refreshView() {
		for (int i = 0; i < viewCount; i++)
			views[i].component.revalidate();
		redraw();
	}

	public void focusEditor() {
		activeView.component.requestFocusInWindow();
	}

	/**
	 * Puts the selected text on the clipboard.
	 */
	public void copySelection() {
		String text = getSelectedText(copyOptions, false);
		if (text != null)
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
				new StringSelection(text), null);
	}

	/**
	 * Lets go of the views' keys and mouse.
	 */
	public void dispose() {
		for (int i = 0; i < viewCount; i++) {
			JComponent view = views[i].component;
			view.removeKeyListener(views[i]);
			view.removeMouseListener(views[i]);
			view.removeMouseMotionListener(views[i]);
		}
		lexer = null;
	}

	/**
	 * @return A new, empty line of the text.
	 */
	Row newRow() {
		return new Row();
	}

	// ____________________ The log ____________________

	/**
	 * A link to a place in a file: its path, a colon and its line (from 1).
	 */
	private static final Pattern LINK = Pattern.compile(
		"((?:[A-Za-z]:[\\\\/])?[\\w./\\\\$-]{0,250}\\w\\.\\w{1,20}):(\\d{1,9})");

	/**
	 * The style of the characters of a link.
	 */
	private static final int LINK_STYLE = 12;

	/**
	 * Where the lines added from now on come from, stored in each
	 * {@link SourceRow}: the file whose output they are, the kind of output,
	 * the project and the directory relative links start from.
	 */
	File lineSource;
	String lineKind;
	SourceFile lineGroup;
	File lineData;

	/**
	 * The panel that holds the editor, told of F7 and Ctrl+F7; or null.
	 */
	private EditorHost host;

	/**
	 * What the text copied to the clipboard leaves out or changes.
	 */
	private EnumSet<EditorOption> copyOptions = EnumSet.of(EditorOption.STRIP_CSD);

	/**
	 * Whether the views stay where they are as lines come in; whether links
	 * are coloured; whether links are recognised; whether a link opens a file
	 * that no tab holds.
	 */
	private boolean paused, linkColours = true, linksDecoded = true, openTabs = true;

	/**
	 * Sets what the lines added from now on come from.
	 *
	 * @param source The file whose output they are.
	 * @param kind   The kind of output.
	 * @param group  The project.
	 * @param root   The directory relative links start from.
	 */
	public void load(File source, String kind, SourceFile group, File root) {
		lineSource = source;
		lineKind = kind;
		lineGroup = group;
		lineData = root;
	}

	/**
	 * Ends the output that {@link #load} began and shows its last lines.
	 */
	public void finishLoading() {
		load(null, null, null, null);
		refreshLines();
	}

	public void setHost(EditorHost host) {
		this.host = host;
	}

	/**
	 * Makes the editor's panel (the editor itself when it has none) the one
	 * the user works in.
	 */
	public void activate() {
		ActiveEditorTracker.track(host != null ? host : this);
	}

	public void setPopupMenu(ActionMenu2 menu) {
		for (int i = 0; i < viewCount; i++)
			views[i].component.setComponentPopupMenu(menu);
	}

	/**
	 * Sets what the text copied to the clipboard leaves out or changes (see
	 * {@link #getSpan}).
	 */
	public void setOptions(EnumSet<EditorOption> options) {
		copyOptions = EnumSet.copyOf(options);
	}

	/**
	 * Shows long lines whole, to be scrolled to, or cut at the view's edge.
	 */
	public void setNoWrap(boolean noWrap) {
		((JScrollPane) getComponent(0)).setHorizontalScrollBarPolicy(noWrap
			? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * F7 pauses the editor's panel, Shift+F7 resumes it.
	 */
	public void onF7(boolean shift) {
		if (host != null && shift)
			host.resume();
		else if (host != null)
			host.pause();
	}

	/**
	 * Ctrl+F7 clears the editor's panel.
	 */
	public void onCtrlF7() {
		if (host != null)
			host.clearAll();
	}

	/**
	 * While paused, {@link #updateScroll} leaves the views where they are.
	 */
	public void pauseUpdates() {
		paused = true;
	}

	public void resumeUpdates() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Shows the lines added while the views were paused, and the text's end.
	 */
	public void refreshLines() {
		updateView();
		updateScroll();
	}

	/**
	 * Scrolls the views to the end of the text, unless paused.
	 */
	public void updateScroll() {
		for (int i = 0; !paused && i < viewCount; i++)
			views[i].component.scrollRectToVisible(new java.awt.Rectangle(
				MouseHandlerBase.xOf(views[i], lineCount - 1, rows[lineCount - 1].length),
				MouseHandlerBase.yOf(views[i], lineCount - 1), charWidth, lineHeight));
	}

	/**
	 * Marks whole lines.
	 *
	 * @param lines Pairs of a first and a last line.
	 */
	public void setHighlights(List<Integer> lines) {
		int[] offsets = new int[lines.size() & ~1];
		for (int i = 0; i < offsets.length; i += 2) {
			offsets[i] = offsetOf(this, lines.get(i), 0);
			offsets[i + 1] = offsetOf(this, lines.get(i + 1), Integer.MAX_VALUE);
		}
		setHighlights(offsets.length == 0 ? null : offsets);
	}

	/**
	 * @return Whether the start of a line is marked.
	 */
	public boolean isHighlighted(int line) {
		return isMarked(offsetOf(this, line, 0));
	}

	/**
	 * @return Whether an offset lies in a marked place.
	 */
	boolean isMarked(int offset) {
		for (int i = 0; highlights != null && i + 1 < highlights.length; i += 2)
			if (offset >= highlights[i] && offset < highlights[i + 1])
				return true;
		return false;
	}

	/**
	 * Colours links in the log's lines, or stops colouring them.
	 *
	 * @param colours Whether links are coloured.
	 * @param unused  Not known: the only caller passes false.
	 */
	public void setColorMode(boolean colours, boolean unused) {
		linkColours = colours;
		markLinks(0, 0, lineCount - 1);
		redraw();
	}

	/**
	 * Recognises links in the log's lines, or stops recognising them.
	 */
	public void setDecoding(boolean decode) {
		linksDecoded = decode;
		markLinks(0, 0, lineCount - 1);
		redraw();
	}

	/**
	 * Recognises and colours links again.
	 */
	public void applyStyle() {
		linkColours = linksDecoded = true;
		markLinks(0, 0, lineCount - 1);
		redraw();
	}

	/**
	 * Sets whether a link opens a file that no tab holds, or only goes to
	 * files open in a tab.
	 */
	public void setTabMode(boolean open) {
		openTabs = open;
	}

	/**
	 * Gives the links in the log's lines the link style, as the modes say,
	 * from a column of one line through the end of another.
	 */
	private void markLinks(int from, int column, int to) {
		for (int line = from; line <= to && line < lineCount; line++, column = 0) {
			Row row = rows[line];
			if (!(row instanceof SourceRow))
				continue;
			while (column > 0 && !Character.isWhitespace(row.chars[column - 1]))
				column--;
			for (int c = column; c < row.length; c++)
				if ((row.attributes[c] & STYLE) == LINK_STYLE)
					row.attributes[c] &= ~STYLE;
			Matcher m = LINK.matcher(java.nio.CharBuffer.wrap(row.chars, 0, row.length))
				.region(column, row.length);
			while (linkColours && linksDecoded && m.find())
				for (int c = m.start(); c < m.end(); c++)
					row.attributes[c] = (char) (row.attributes[c] & ~STYLE | LINK_STYLE);
		}
	}

	/**
	 * @param column A column the link must hold, or -1 for any.
	 *
	 * @return The first link in a line that holds the column, or null (always
	 *         when links are not recognised).
	 */
	private Matcher linkIn(int line, int column) {
		Row row = rows[line];
		Matcher m = LINK.matcher(java.nio.CharBuffer.wrap(row.chars, 0, row.length));
		while (linksDecoded && m.find())
			if (column < 0 || column >= m.start() && column < m.end())
				return m;
		return null;
	}

	/**
	 * @return The file a link names; a relative path starts from the line's
	 *         directory, else from the folder of the line's file.
	 */
	private File linkedFile(int line, Matcher link) {
		File file = new File(link.group(1));
		if (file.isAbsolute() || !(rows[line] instanceof SourceRow))
			return file;
		SourceRow row = (SourceRow) rows[line];
		return new File(row.data != null ? row.data
			: row.source != null ? row.source.getParentFile() : null, link.group(1));
	}

	/**
	 * @return The open tab of the file the line links to, else of the file
	 *         whose output the line is; null when no tab holds it.
	 */
	public EditorTab getTab(int line) {
		Matcher link = linkIn(line, -1);
		if (link != null)
			return EditorTab.find(linkedFile(line, link));
		Row row = rows[line];
		return row instanceof SourceRow && ((SourceRow) row).source != null
			? EditorTab.find(((SourceRow) row).source) : null;
	}

	/**
	 * Opens the file of the link at a place in a tab, and shows the linked
	 * line there.
	 *
	 * @return Whether there is a link to an existing file there.
	 */
	public boolean openLinkAt(int line, int column) {
		Matcher link = linkIn(line, column);
		File file = link == null ? null : linkedFile(line, link);
		if (file == null || !file.isFile())
			return false;
		EditorTab tab = openTabs ? EditorTab.openFile(file.getPath(), -1, 6, this, 0L, -1)
			: EditorTab.find(file);
		if (tab == null)
			return false;
		tab.editor.moveCursorTo(Integer.parseInt(link.group(2)) - 1, 0);
		tab.editor.updateView();
		tab.select(false);
		return true;
	}

	/**
	 * Puts the caret at the start of a line in a view, which takes the focus.
	 */
	public void focusLine(int line, int view) {
		activeView = views[view];
		moveCursorTo(line, 0);
		focusEditor();
		updateView();
	}
}
