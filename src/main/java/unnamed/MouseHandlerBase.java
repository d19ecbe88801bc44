package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * One view of an editor: its component, an {@link EditorTextPane}, and what
 * the keys and the mouse do on it. The arrow keys, Home, End, Page Up and
 * Page Down move the caret, with Shift they select; typed characters, Enter,
 * Backspace and Delete edit the text; the clipboard keys copy, cut and paste,
 * and the undo keys undo and redo. A press of the mouse places the caret, a
 * drag selects, a double click selects a word and a triple click a line.
 */
public class MouseHandlerBase implements KeyListener, MouseListener,
	MouseMotionListener {
	final Editor editor;

	/**
	 * The component that shows the text.
	 */
	final JComponent component;

	/**
	 * Where the text begins in the component; left of it is a margin.
	 */
	final Point textOrigin = new Point(4, 0);

	/**
	 * The caret's offset in the text, as of the last move or repaint.
	 */
	int caretOffset;

	/**
	 * Set while a mouse button is held down to select.
	 */
	boolean selectInProgress;

	/**
	 * Whether Shift is held, and whether the key is on the numeric keypad,
	 * in the key event being handled.
	 */
	private boolean shift, keypad;

	/**
	 * @param editor           The editor the view shows.
	 * @param selectInProgress Whether a drag of the mouse selects before any
	 *                         press of a button.
	 */
	public MouseHandlerBase(Editor editor, boolean selectInProgress) {
		this.editor = editor;
		this.selectInProgress = selectInProgress;
		component = new EditorTextPane(this);
		component.addKeyListener(this);
		component.addMouseListener(this);
		component.addMouseMotionListener(this);
	}

	// ____________________ Places on the screen ____________________

	/**
	 * @return The x of a column of a line in the view; tabs reach to the
	 *         next tab stop, and columns past the line's end are blanks.
	 */
	static int xOf(MouseHandlerBase h, int line, int column) {
		Row row = h.editor.rows[line];
		int tab = h.editor.getTabWidth(), x = 0;
		for (int c = 0; c < column && c < row.length; c++)
			x = row.chars[c] == '\t' ? (x / tab + 1) * tab : x + 1;
		return h.textOrigin.x + (x + Math.max(0, column - row.length)) * h.editor.charWidth;
	}

	/**
	 * @return The y of the top of a line in the view.
	 */
	static int yOf(MouseHandlerBase h, int line) {
		return h.textOrigin.y + line * h.editor.lineHeight;
	}

	/**
	 * @return The width of the character at a column of a line.
	 */
	static int widthOf(MouseHandlerBase h, int line, int column) {
		return xOf(h, line, column + 1) - xOf(h, line, column);
	}

	/**
	 * @param inText Whether the line is kept inside the text.
	 *
	 * @return The line at a y in the view; without inText it may be before
	 *         the first line or after the last.
	 */
	int lineAt(int y, boolean inText) {
		int line = Math.floorDiv(y - textOrigin.y, editor.lineHeight);
		return inText ? Math.max(0, Math.min(line, editor.getLineCount() - 1)) : line;
	}

	/**
	 * @param between Whether the place between two characters nearest to x is
	 *                wanted (a column up to the line's length), or the
	 *                character under x (a column before the line's end).
	 *
	 * @return The column at an x of a line in the view.
	 */
	int columnAt(int x, int line, boolean between) {
		Row row = editor.rows[line];
		int tab = editor.getTabWidth(), width = editor.charWidth;
		for (int c = 0, left = 0; c < row.length; c++) {
			int right = row.chars[c] == '\t' ? (left / tab + 1) * tab : left + 1;
			if (x < textOrigin.x + (between ? left + right : 2 * right) * width / 2)
				return c;
			left = right;
		}
		return between ? row.length : Math.max(0, row.length - 1);
	}

	/**
	 * Sets the mouse cursor for a place in the view: a text cursor over the
	 * text, an arrow over the margin.
	 *
	 * @param modifiers The mouse event's modifiers; the base class does not
	 *                  use them.
	 */
	protected void updateCursor(int x, int y, int modifiers) {
		component.setCursor(Cursor.getPredefinedCursor(x >= textOrigin.x
			? Cursor.TEXT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Takes up a change of the text or the caret: keeps the caret's offset,
	 * lays the view out for the text, scrolls the caret into sight and
	 * paints the view.
	 */
	protected void onRepaint() {
		caretOffset = editor.getCaretPosition();
		editor.fireRegion();
		component.invalidate();
		Container scroller = SwingUtilities.getAncestorOfClass(JScrollPane.class, component);
		if (scroller != null)
			scroller.validate();
		editor.pageSize = Math.max(1, component.getVisibleRect().height / editor.lineHeight);
		component.scrollRectToVisible(new Rectangle(xOf(this, editor.cursorLine,
			editor.cursorColumn), yOf(this, editor.cursorLine), editor.charWidth,
			editor.lineHeight));
		component.repaint();
	}

	// ____________________ Caret moves ____________________

	/**
	 * Moves the caret by a number of characters, a line separator counting
	 * as one, kept inside the text.
	 *
	 * @param show   Whether the caret is scrolled into sight.
	 * @param select Whether the selection reaches to the caret's new place.
	 */
	protected void moveCaret(int delta, boolean show, boolean select) {
		TextPosition at = Editor.positionAt(editor, Math.max(0, caretOffset + delta));
		editor.placeCursor(at.line, at.column, select);
		caretOffset = editor.getCaretPosition();
		if (show)
			onRepaint();
		else
			component.repaint();
	}

	/**
	 * Moves the caret to the start of the text, or of its line after the
	 * line's indent ({@link Editor#getIndentWidth(int)}).
	 */
	protected void moveHome(boolean wholeText) {
		int target = wholeText ? 0 : Editor.offsetOf(editor, editor.cursorLine,
			editor.getIndentWidth(editor.cursorLine));
		moveCaret(target - caretOffset, true, shift);
	}

	/**
	 * Moves the caret to the end of the text, or of its line.
	 */
	protected void moveEnd(boolean wholeText) {
		int target = wholeText ? editor.getTextLength() : Editor.offsetOf(editor,
			editor.cursorLine, editor.getLineLength(editor.cursorLine));
		moveCaret(target - caretOffset, true, shift);
	}

	protected void pageUp() {
		moveCaret(editor.lineDelta(caretOffset, -editor.pageSize), true, shift);
	}

	protected void pageDown() {
		moveCaret(editor.lineDelta(caretOffset, editor.pageSize), true, shift);
	}

	/**
	 * Moves the caret up or down by lines, to the column it keeps to.
	 */
	private void moveLines(int lines) {
		int column = editor.anchorColumn;
		editor.placeCursor(editor.cursorLine + lines, column, shift);
		editor.anchorColumn = column;
		onRepaint();
	}

	/**
	 * @return How far the caret moves to the start of the word before it,
	 *         or to the end of the word it is in or before.
	 */
	private int wordStep(boolean forward) {
		Row row = editor.rows[editor.cursorLine];
		int column = editor.cursorColumn;
		if (!forward)
			return column == 0 ? -1 : Editor.wordStart(editor, row, column - 1) - column;
		return column == row.length ? 1 : Editor.wordEnd(editor, row, column) + 1 - column;
	}

	// ____________________ Edits ____________________

	/**
	 * Types a character at the caret, in place of the selection.
	 *
	 * @param keypad Whether the key is on the numeric keypad; the base class
	 *               types it all the same.
	 */
	protected void typeChar(char c, boolean keypad) {
		insert(new char[] { c }, 1);
	}

	/**
	 * Ends the line at the caret (Enter): the text after the caret goes to a
	 * new line.
	 *
	 * @param indent  Whether the new line begins with the blanks its line
	 *                began with.
	 * @param unused  Not known: the base class does not use it.
	 * @param unused2 Not known: the base class does not use it.
	 * @param unused3 Not known: the base class does not use it.
	 *
	 * @return Whether the line was ended; false when the text cannot be
	 *         edited.
	 */
	protected boolean commitEdit(boolean indent, boolean unused, boolean unused2,
		boolean unused3) {
		if (!editor.editable)
			return false;
		Row row = editor.rows[editor.cursorLine];
		int blanks = 0;
		while (indent && blanks < editor.cursorColumn
			&& (row.chars[blanks] == ' ' || row.chars[blanks] == '\t'))
			blanks++;
		char[] text = new char[blanks + 1];
		text[0] = '\n';
		System.arraycopy(row.chars, 0, text, 1, blanks);
		insert(text, text.length);
		return true;
	}

	/**
	 * Puts text in at the caret, in place of the selection, as one undo step.
	 */
	private void insert(char[] text, int length) {
		if (!editor.editable)
			return;
		editor.setBatchMode(true, viewIndex());
		if (editor.hasSelection())
			removeSelection();
		editor.insertText(text, null, length, editor.cursorLine,
			editor.cursorColumn, 0, viewIndex());
		editor.setBatchMode(false, viewIndex());
		editor.updateView();
	}

	/**
	 * Takes out the selection, or else the character before or after the
	 * caret.
	 */
	private void erase(boolean forward) {
		if (!editor.editable)
			return;
		if (editor.hasSelection())
			removeSelection();
		else {
			int offset = forward ? caretOffset : caretOffset - 1;
			if (offset < 0 || offset >= editor.getTextLength())
				return;
			TextPosition at = Editor.positionAt(editor, offset);
			editor.removeRange(at.line, at.column, at.line, at.column, 0, viewIndex());
		}
		editor.updateView();
	}

	private void removeSelection() {
		TextPosition last = Editor.positionAt(editor, Editor.offsetOf(editor,
			editor.selectionEndLine, editor.selectionEndColumn) - 1);
		editor.removeRange(editor.selectionStartLine, editor.selectionStartColumn,
			last.line, last.column, 0, viewIndex());
	}

	void cut() {
		if (!editor.hasSelection())
			return;
		editor.copySelection();
		erase(false);
	}

	void paste() {
		try {
			String text = (String) component.getToolkit().getSystemClipboard()
				.getData(DataFlavor.stringFlavor);
			text = text.replace("\r\n", "\n").replace('\r', '\n');
			insert(text.toCharArray(), text.length());
		} catch (UnsupportedFlavorException | IOException | IllegalStateException e) {
			component.getToolkit().beep();
		}
	}

	private int viewIndex() {
		for (int i = 0; i < editor.viewCount; i++)
			if (editor.views[i] == this)
				return i;
		return 0;
	}

	// ____________________ Keys ____________________

	@Override
	public void keyPressed(KeyEvent e) {
		int modifiers = e.getModifiersEx();
		shift = (modifiers & InputEvent.SHIFT_DOWN_MASK) != 0;
		keypad = e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD;
		boolean control = (modifiers & InputEvent.CTRL_DOWN_MASK) != 0;
		boolean shortcut = (modifiers
			& Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0;
		caretOffset = editor.getCaretPosition();
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			moveCaret(control ? wordStep(false) : -1, true, shift);
			break;
		case KeyEvent.VK_RIGHT:
			moveCaret(control ? wordStep(true) : 1, true, shift);
			break;
		case KeyEvent.VK_UP:
			moveLines(-1);
			break;
		case KeyEvent.VK_DOWN:
			moveLines(1);
			break;
		case KeyEvent.VK_HOME:
			moveHome(control);
			break;
		case KeyEvent.VK_END:
			moveEnd(control);
			break;
		case KeyEvent.VK_PAGE_UP:
			pageUp();
			break;
		case KeyEvent.VK_PAGE_DOWN:
			pageDown();
			break;
		case KeyEvent.VK_ENTER:
			commitEdit(true, false, false, false);
			break;
		case KeyEvent.VK_BACK_SPACE:
			erase(false);
			break;
		case KeyEvent.VK_DELETE:
			erase(true);
			break;
		case KeyEvent.VK_TAB:
			if (!control)
				return;
			if (editor.dialogHost != null)
				editor.dialogHost.onFocusChanged(component, !shift);
			else if (shift)
				component.transferFocusBackward();
			else
				component.transferFocus();
			break;
		case KeyEvent.VK_COPY:
			editor.copySelection();
			break;
		case KeyEvent.VK_CUT:
			cut();
			break;
		case KeyEvent.VK_PASTE:
			paste();
			break;
		default:
			if (!shortcut || !shortcutPressed(e.getKeyCode()))
				return;
		}
		e.consume();
	}

	/**
	 * Handles a key pressed with the menu shortcut modifier: select all,
	 * copy, cut, paste, undo and redo.
	 *
	 * @return Whether the key is one of them.
	 */
	private boolean shortcutPressed(int key) {
		switch (key) {
		case KeyEvent.VK_A:
			editor.moveCursorTo(0, 0);
			editor.placeCursor(editor.getLineCount() - 1, Integer.MAX_VALUE, true);
			onRepaint();
			return true;
		case KeyEvent.VK_C:
			editor.copySelection();
			return true;
		case KeyEvent.VK_X:
			cut();
			return true;
		case KeyEvent.VK_V:
			paste();
			return true;
		case KeyEvent.VK_Z:
		case KeyEvent.VK_Y:
			if (!editor.editable)
				return true;
			if (key == KeyEvent.VK_Z)
				editor.undo();
			else
				editor.redo();
			editor.updateView();
			return true;
		default:
			return false;
		}
	}

	/**
	 * Types the character of a key; control characters other than tab, and
	 * characters typed with Ctrl, Alt or Meta, are left alone.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (c == KeyEvent.CHAR_UNDEFINED || c < ' ' && c != '\t' || c == 127
			|| (e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0)
			return;
		typeChar(c, keypad);
		e.consume();
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	// ____________________ Mouse ____________________

	/**
	 * Places the caret (with Shift: selects to it); a double click selects
	 * the word, a triple click the line.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		component.requestFocusInWindow();
		if (!SwingUtilities.isLeftMouseButton(e))
			return;
		selectInProgress = true;
		int line = lineAt(e.getY(), true);
		if (e.getClickCount() == 2) {
			Row row = editor.rows[line];
			int column = columnAt(e.getX(), line, false);
			editor.moveCursorTo(line, Editor.wordStart(editor, row, column));
			editor.placeCursor(line, Editor.wordEnd(editor, row, column) + 1, true);
		} else if (e.getClickCount() > 2) {
			editor.moveCursorTo(line, 0);
			if (line + 1 < editor.getLineCount())
				editor.placeCursor(line + 1, 0, true);
			else
				editor.placeCursor(line, editor.getLineLength(line), true);
		} else
			editor.placeCursor(line, columnAt(e.getX(), line, true), e.isShiftDown());
		caretOffset = editor.getCaretPosition();
		onRepaint();
	}

	/**
	 * Selects from where the mouse was pressed to where it is.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		if (!selectInProgress)
			return;
		int line = lineAt(e.getY(), true);
		editor.placeCursor(line, columnAt(e.getX(), line, true), true);
		onRepaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		selectInProgress = false;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		updateCursor(e.getX(), e.getY(), e.getModifiersEx());
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
