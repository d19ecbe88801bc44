package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import solsavo.tool.OutputListener;

/**
 * The editor of a console pane: the output of a program or tool, and below
 * it the input line, which begins with a prompt. The user types only in the
 * input; Enter commits it. A console that submits (an interactive tool) hands
 * the whole input to its commit handler, which answers now, later or that
 * the input goes on in a continuation line; one that does not (a program's
 * input) hands each line on as it is entered and opens the next input line.
 * Committed lines are kept in the history, which Up and Down bring back into
 * the input. Output goes in above the input.
 */
public class EditorModel extends Editor {
	/**
	 * Takes the input committed in a console.
	 */
	public interface CommitHandler {
		/**
		 * @param block    The input, lines ended by the line separator.
		 * @param cont     Whether the last line has a line separator too.
		 * @param move     Whether the view follows the input.
		 * @param lastLine The last line of the input.
		 */
		CommitResult handleCommit(String block, boolean cont, boolean move,
			int lastLine);
	}

	/**
	 * Checks input before it is committed; the user is warned of input it
	 * refuses.
	 */
	public interface InputValidator {
		boolean accepts(char[] text, int length);
	}

	/**
	 * Told when what undo and redo would do changes.
	 */
	public interface UndoStateListener {
		void undoStateChanged(EditorModel editor);
	}

	/**
	 * The prompt of an input line and of a continuation line, and their
	 * attributes (the operator colour).
	 */
	static char[] promptChars = "> ".toCharArray(),
		altPromptChars = "| ".toCharArray(),
		promptAttributes = { 5, 5 }, altPromptAttributes = { 5, 5 };

	boolean awaitingCommit, useAltPrompt, eventTag, historyRecalled,
		directCommit;

	/**
	 * Where the input begins: its line, and the column after the prompt.
	 * inputEnd is -1 unless each line is handed on as it is entered; then
	 * the typed text follows it.
	 */
	int inputLine, inputStart, inputEnd = -1;
	int lastInputLine, lastInputStart, historyIndex = -2,
		nextHistoryIndex = -1;

	/**
	 * The keys typed while waiting for the answer to a commit.
	 */
	List<TypedCharAction> pendingKeys = new ArrayList<TypedCharAction>();
	char[] promptText = promptChars;
	List<EditListener> editListeners;
	List<String> pendingLines;
	List<TextSpan> history = new ArrayList<TextSpan>();
	String historySearch;
	InputValidator inputValidator;
	CommitHandler commitHandler;
	char[] pendingCode;
	NavigationKeyHandler pendingHandler;

	/**
	 * Whether whole inputs go to the commit handler, or each line as it is
	 * entered; whether committed lines are kept in the history.
	 */
	private final boolean submit, keepHistory;

	/**
	 * Whether edits are the user's, kept within the input.
	 */
	private boolean inputEnabled = true;

	/**
	 * Whether the last output line has not ended yet.
	 */
	private boolean outputOpen;

	private int updating, tabWidth = 4;
	private boolean spaceToTabs, stripIndent, softTabs, autoIndent;
	private TextDocument document, secondaryDocument;
	private File savedFile;
	private final List<UndoStateListener> stateListeners = new ArrayList<UndoStateListener>();

	/**
	 * Shows the line numbers beside the view.
	 */
	private final JComponent lineNumbers = new JComponent() {
		@Override
		protected void paintComponent(Graphics g) {
			Rectangle clip = g.getClipBounds();
			g.setFont(textFont);
			g.setColor(java.awt.Color.GRAY);
			for (int line = Math.max(0, activeView.lineAt(clip.y, false)); line < lineCount
				&& MouseHandlerBase.yOf(activeView, line) < clip.y + clip.height; line++) {
				String number = String.valueOf(line + 1);
				g.drawString(number, getWidth() - 4 - number.length() * charWidth,
					MouseHandlerBase.yOf(activeView, line) + ascent);
			}
		}

		@Override
		public Dimension getPreferredSize() {
			return new Dimension(String.valueOf(lineCount).length() * charWidth + 8,
				MouseHandlerBase.yOf(activeView, lineCount));
		}
	};

	/**
	 * @param host        The window that holds the editor.
	 * @param undo        Whether the user's edits of the input can be undone.
	 * @param keepHistory Whether committed lines are kept in the history.
	 * @param unused      Not known: the callers pass the same as keepHistory.
	 * @param submit      Whether Enter hands the whole input to the commit
	 *                    handler; otherwise each line goes on as it is
	 *                    entered.
	 */
	public EditorModel(DialogHost host, boolean undo, boolean keepHistory,
		boolean unused, boolean submit) {
		super(host, undo);
		this.keepHistory = keepHistory;
		this.submit = submit;
		setEventListener(new EditorEventListener() {
			public void onStateChange(int mode) {
				fireUndoState();
			}

			public void onRegionChange(int line, int col, int startOffs, int endOffs) {
			}

			public void onPosition(int offs, int pos) {
			}
		});
		newInput(false, null);
	}

	@Override
	protected NavigationKeyHandler createKeyHandler() {
		return new NavigationKeyHandler(this, false);
	}

	@Override
	public int getTabWidth() {
		return tabWidth;
	}

	// ____________________ The input ____________________

	/**
	 * Runs edits that are not the user's: they may go anywhere and are not
	 * kept for undo.
	 */
	private void internal(Runnable edits) {
		boolean input = inputEnabled, undo = isUndoEnabled();
		inputEnabled = false;
		setUndoEnabled(false);
		edits.run();
		inputEnabled = input;
		setUndoEnabled(undo);
	}

	private boolean beforeInput(int line, int column) {
		return line < inputLine || line == inputLine && column < inputStart;
	}

	/**
	 * While input is enabled, text put in before the input goes to the
	 * input's end.
	 */
	@Override
	public void insertText(char[] chars, char[] attrs, int length, int line,
		int column, int caretMode, int view) {
		if (inputEnabled && beforeInput(line, column)) {
			line = lineCount - 1;
			column = rows[line].length;
		}
		super.insertText(chars, attrs, length, line, column, caretMode, view);
	}

	/**
	 * While input is enabled, text before the input stays.
	 */
	@Override
	public void removeRange(int startLine, int startColumn, int endLine,
		int endColumn, int caretMode, int view) {
		if (inputEnabled && beforeInput(startLine, startColumn)) {
			if (beforeInput(endLine, endColumn))
				return;
			startLine = inputLine;
			startColumn = inputStart;
		}
		super.removeRange(startLine, startColumn, endLine, endColumn, caretMode, view);
	}

	/**
	 * Opens a new input line with its prompt at the end of the text.
	 *
	 * @param continuation Whether it continues the input (the continuation
	 *                     prompt), or begins a new one.
	 * @param code         Text the new line begins with, or null.
	 */
	private void newInput(boolean continuation, char[] code) {
		useAltPrompt = continuation;
		promptText = continuation ? altPromptChars : promptChars;
		char[] indent = new char[0];
		if (continuation && autoIndent) {
			Row row = rows[lineCount - 1];
			int start = lineCount - 1 == inputLine ? inputStart : promptText.length, end = start;
			while (end < row.length && (row.chars[end] == ' ' || row.chars[end] == '\t'))
				end++;
			indent = Arrays.copyOfRange(row.chars, start, end);
		}
		char[] text = indent;
		internal(() -> {
			if (lineCount > 1 || rows[0].length > 0)
				super.insertText(new char[] { '\n' }, null, 1, lineCount - 1,
					rows[lineCount - 1].length, 0, 0);
			super.insertText(promptText, continuation ? altPromptAttributes
				: promptAttributes, promptText.length, lineCount - 1, 0, 0, 0);
			super.insertText(text, null, text.length, lineCount - 1, promptText.length, 0, 0);
			if (code != null)
				super.insertText(code, null, code.length, lineCount - 1,
					rows[lineCount - 1].length, 0, 0);
		});
		if (!continuation) {
			inputLine = lineCount - 1;
			inputStart = promptText.length;
			inputEnd = submit ? -1 : inputStart;
		}
		awaitingCommit = false;
		pendingCode = null;
		pendingHandler = null;
		historyIndex = -2;
		historySearch = null;
		clearUndo();
		fireUndoState();
	}

	/**
	 * Sets whether the edits that follow are the user's, kept within the
	 * input.
	 */
	public void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	/**
	 * Puts the caret at the end of the input, so that all of it is
	 * committed.
	 */
	public void prepareCommit() {
		moveCursorTo(lineCount - 1, rows[lineCount - 1].length);
	}

	/**
	 * Types the keys kept while waiting for the answer to a commit.
	 */
	public void commitTypedChars() {
		List<TypedCharAction> keys = new ArrayList<TypedCharAction>(pendingKeys);
		pendingKeys.clear();
		for (TypedCharAction key : keys)
			key.run();
	}

	/**
	 * Makes a line the input line, beginning with the prompt, with the typed
	 * text from a column on; the user's edits are kept within it again.
	 *
	 * @param notify Whether the view shows the change now.
	 */
	public void updateInputRange(int line, int end, boolean notify) {
		Row row = rows[line];
		if (row.length < promptText.length
			|| !Arrays.equals(row.chars, 0, promptText.length, promptText, 0, promptText.length))
			internal(() -> super.insertText(promptText, useAltPrompt ? altPromptAttributes
				: promptAttributes, promptText.length, line, 0, 1, 0));
		inputLine = line;
		inputEnd = end;
		moveCursorTo(line, end);
		inputEnabled = true;
		if (notify)
			updateView();
	}

	/**
	 * Keeps a line entered in the input in the history and hands it to the
	 * commit handler.
	 */
	public void handleCommittedText(TextSpan line) {
		addHistory(line);
		clearUndo();
		if (commitHandler != null)
			commitHandler.handleCommit(new String(line.text, 0, line.length)
				+ LINE_SEPARATOR, false, false, inputLine - 1);
	}

	private void addHistory(TextSpan line) {
		if (keepHistory && line.length > 0
			&& (history.isEmpty() || !line.sameText(history.get(history.size() - 1))))
			history.add(line);
	}

	/**
	 * Puts a line of the history in place of the typed text: going back from
	 * the newest line, or on from the line recalled and entered last, or
	 * forward again; past the newest the text typed before comes back.
	 *
	 * @param back Whether to go to the line before, else to the one after.
	 *
	 * @return Whether there was a line to go to.
	 */
	public boolean recallHistory(boolean back) {
		int start = inputEnd >= 0 ? inputEnd : inputStart, last = lineCount - 1;
		if (historyIndex == -2) {
			TextSpan typed = getSpan(inputLine, start, last, rows[last].length, EnumSet.noneOf(EditorOption.class), 0);
			historySearch = new String(typed.text, 0, typed.length);
			historyIndex = nextHistoryIndex >= 0 ? nextHistoryIndex - 1 : history.size();
		}
		int index = historyIndex + (back ? -1 : 1);
		if (index < 0 || index > history.size())
			return false;
		historyIndex = index;
		historyRecalled = index < history.size();
		char[] text = historyRecalled ? Arrays.copyOf(history.get(index).text, history.get(index).length)
			: historySearch.toCharArray();
		removeRange(inputLine, start, last, rows[last].length, 0, 0);
		insertText(text, null, text.length, inputLine, start, 0, 0);
		moveCursorTo(inputLine, rows[inputLine].length);
		updateView();
		return true;
	}

	/**
	 * @return The lines of the input, without their prompts.
	 */
	public List<TextSpan> getInputSpans(boolean withAttributes) {
		List<TextSpan> spans = new ArrayList<TextSpan>();
		for (int line = inputLine; line < lineCount; line++) {
			Row row = rows[line];
			int start = line == inputLine ? inputStart : 0;
			if (line > inputLine && row.length >= altPromptChars.length && Arrays.equals(
				row.chars, 0, altPromptChars.length, altPromptChars, 0, altPromptChars.length))
				start = altPromptChars.length;
			spans.add(getSpan(line, start, line, row.length, EnumSet.noneOf(EditorOption.class),
				withAttributes ? SPAN_MODE : 0));
		}
		return spans;
	}

	/**
	 * Ends a commit: opens a continuation line, or a new input with its
	 * prompt.
	 *
	 * @param lastLine      The input's last line.
	 * @param continuation  Whether the input goes on in a continuation line.
	 * @param continuedEdit Not used here: the block is made already.
	 * @param done          Whether the input is done with; its lines then go
	 *                      into the history.
	 * @param code          Text the new line begins with, or null.
	 * @param move          Whether the view follows the new line.
	 * @param unused        Not known: the only caller passes null.
	 */
	public void finishCommit(int lastLine, boolean continuation, boolean continuedEdit,
		boolean done, char[] code, boolean move, Object unused) {
		if (done)
			for (TextSpan span : getInputSpans(false))
				addHistory(span);
		newInput(continuation, code);
		if (move)
			updateView();
		else
			redraw();
	}

	/**
	 * Puts text at the end of the input and commits it as Enter does.
	 */
	public void sendText(String text) {
		char[] chars = text.toCharArray();
		internal(() -> super.insertText(chars, null, chars.length, lineCount - 1,
			rows[lineCount - 1].length, 0, 0));
		((NavigationKeyHandler) activeView).commitEdit(true, false, false, false);
	}

	/**
	 * Types a character into the input as a key would.
	 *
	 * @param unused Not known: the only caller passes null.
	 */
	public void insertKey(Object unused, char c, boolean keypad) {
		((NavigationKeyHandler) activeView).typeChar(c, keypad);
		updateView();
	}

	/**
	 * Breaks off the input: 0 interrupts (^C), 1 ends the input (^D). The
	 * input is not committed, a wait for an answer ends and the keys kept
	 * meanwhile are dropped; a new input line opens.
	 */
	public void sendSignal(int signal) {
		char[] mark = signal == 0 ? "^C".toCharArray() : "^D".toCharArray();
		internal(() -> super.insertText(mark, null, mark.length, lineCount - 1,
			rows[lineCount - 1].length, 0, 0));
		pendingKeys.clear();
		newInput(false, null);
		inputEnabled = true;
		updateView();
	}

	/**
	 * Empties the console: output and input go, a new prompt opens.
	 */
	public void reset() {
		internal(() -> super.removeRange(0, 0, lineCount - 1, rows[lineCount - 1].length, 0, 0));
		outputOpen = false;
		pendingKeys.clear();
		newInput(false, null);
		inputEnabled = true;
		updateView();
	}

	// ____________________ The output ____________________

	/**
	 * Puts output in above the input; a line not ended yet is continued by
	 * the next output.
	 */
	public void insertChars(char[] buf, int off, int len) {
		if (len <= 0)
			return;
		boolean ends = buf[off + len - 1] == '\n';
		char[] text = Arrays.copyOfRange(buf, off, off + len + (ends || outputOpen ? 0 : 1));
		if (!ends && !outputOpen)
			text[len] = '\n';
		int count = outputOpen && ends ? len - 1 : text.length;
		int line = outputOpen ? inputLine - 1 : inputLine;
		int column = outputOpen ? rows[line].length : 0;
		int lines = 0;
		for (int i = 0; i < count; i++)
			if (text[i] == '\n')
				lines++;
		internal(() -> super.insertText(text, null, count, line, column, 1, 0));
		inputLine += lines;
		outputOpen = !ends;
		clearUndo();
		fireUndoState();
		if (updating == 0)
			updateView();
	}

	/**
	 * Output put in until {@link #endUpdate()} is shown at once then.
	 */
	public void beginUpdate() {
		updating++;
	}

	public void endUpdate() {
		if (updating > 0 && --updating == 0)
			updateView();
	}

	/**
	 * Puts text in place of the output.
	 */
	public void setText(String text) {
		clearText();
		insertChars(text.toCharArray(), 0, text.length());
	}

	/**
	 * Takes the output away; the input stays.
	 */
	public void clearText() {
		if (inputLine > 0)
			internal(() -> super.removeRange(0, 0, inputLine - 1,
				rows[inputLine - 1].length, 1, 0));
		inputLine = 0;
		outputOpen = false;
		clearUndo();
		fireUndoState();
		updateView();
	}

	/**
	 * Puts the selection, or all the text when nothing is selected, on the
	 * clipboard.
	 */
	public void copyText() {
		String text = getSelectedText(EnumSet.of(EditorOption.STRIP_CSD), false);
		if (text == null) {
			TextSpan all = getSpan(0, 0, lineCount - 1, rows[lineCount - 1].length,
				EnumSet.of(EditorOption.STRIP_CSD), 0);
			text = new String(all.text, 0, all.length);
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
			new StringSelection(text), null);
	}

	/**
	 * Rewrites the output lines with what {@link #getSpan} leaves of them.
	 */
	public void strip(EnumSet<EditorOption> options) {
		for (int line = 0; line < inputLine; line++) {
			TextSpan span = getSpan(line, 0, line, rows[line].length, options, SPAN_MODE);
			rows[line].length = 0;
			rows[line].insert(0, span.text, span.attributes, 0, span.length);
		}
		clampCursor();
		redraw();
	}

	/**
	 * Takes the blanks at the ends of the output lines away.
	 */
	public void trimLines() {
		for (int line = 0; line < inputLine; line++) {
			Row row = rows[line];
			while (row.length > 0 && Character.isWhitespace(row.chars[row.length - 1]))
				row.length--;
		}
		clampCursor();
		redraw();
	}

	/**
	 * Sorts the ended output lines.
	 */
	public void sortLines() {
		int end = outputOpen ? inputLine - 1 : inputLine;
		Arrays.sort(rows, 0, Math.max(0, end), (a, b) -> String.valueOf(a.chars, 0, a.length)
			.compareTo(String.valueOf(b.chars, 0, b.length)));
		redraw();
	}

	/**
	 * Re-indents the output lines as the settings say: the indent taken
	 * away, or its spaces made tabs, or its tabs made spaces.
	 */
	public void formatCode() {
		for (int line = 0; line < inputLine; line++) {
			Row row = rows[line];
			int end = 0, width = 0;
			for (; end < row.length && (row.chars[end] == ' ' || row.chars[end] == '\t'); end++)
				width = row.chars[end] == '\t' ? (width / tabWidth + 1) * tabWidth : width + 1;
			char[] indent = new char[stripIndent ? 0 : spaceToTabs && !softTabs
				? width / tabWidth + width % tabWidth : width];
			Arrays.fill(indent, ' ');
			if (spaceToTabs && !softTabs)
				Arrays.fill(indent, 0, width / tabWidth, '\t');
			row.remove(0, end);
			row.insert(0, indent, null, 0, indent.length);
		}
		clampCursor();
		redraw();
	}

	/**
	 * Breaks the output lines longer than the view is wide.
	 */
	public void wrapLines() {
		int width = Math.max(20, (activeView.component.getVisibleRect().width
			- activeView.textOrigin.x) / charWidth);
		for (int line = 0; line < inputLine; line++)
			if (rows[line].length > width) {
				int at = line;
				internal(() -> super.insertText(new char[] { '\n' }, null, 1, at, width, 1, 0));
				inputLine++;
			}
		clearUndo();
		updateView();
	}

	// ____________________ Settings and view ____________________

	/**
	 * @param tabSize     The distance of the tab stops.
	 * @param spaceToTabs Whether re-indenting makes the indent tabs.
	 * @param stripIndent Whether re-indenting takes the indent away.
	 * @param softTabs    Whether re-indenting makes the indent spaces.
	 */
	public void applySettings(int tabSize, boolean spaceToTabs, boolean stripIndent,
		boolean softTabs) {
		tabWidth = Math.max(1, tabSize);
		this.spaceToTabs = spaceToTabs;
		this.stripIndent = stripIndent;
		this.softTabs = softTabs;
		refreshView();
	}

	/**
	 * Sets whether a continuation line begins with the indent of the line
	 * before it.
	 */
	public void setAutoIndent(boolean autoIndent) {
		this.autoIndent = autoIndent;
	}

	public void setLineNumbers(boolean show) {
		((JScrollPane) getComponent(0)).setRowHeaderView(show ? lineNumbers : null);
	}

	/**
	 * Sets whether the lines are drawn without the font's leading.
	 */
	public void setCompact(boolean compact) {
		FontMetrics metrics = getFontMetrics(textFont);
		lineHeight = compact ? metrics.getAscent() + metrics.getDescent() : metrics.getHeight();
		refreshView();
	}

	/**
	 * Cuts long lines at the view's edge, or lets them be scrolled to.
	 */
	public void setWrapping(boolean wrap) {
		setNoWrap(!wrap);
	}

	public void setReadOnly(boolean readOnly) {
		setEditable(!readOnly);
	}

	public int getFirstVisible() {
		return Math.max(0, activeView.lineAt(activeView.component.getVisibleRect().y, true));
	}

	/**
	 * @return Whether a line can be seen in the view.
	 */
	public boolean isVisible(int line) {
		Rectangle visible = activeView.component.getVisibleRect();
		int y = MouseHandlerBase.yOf(activeView, line);
		return y + lineHeight > visible.y && y < visible.y + visible.height;
	}

	@Override
	public void updateView() {
		super.updateView();
		lineNumbers.revalidate();
		lineNumbers.repaint();
	}

	// ____________________ Active spots ____________________

	/**
	 * Sets what finds and acts on active spots in the output.
	 */
	public void setDocument(TextDocument document) {
		this.document = document;
	}

	/**
	 * Sets a second finder of active spots, asked after the first.
	 */
	public void setSecondaryDocument(TextDocument document) {
		secondaryDocument = document;
	}

	/**
	 * A click on an active spot is handed to its finder (its message is
	 * shown); elsewhere a file link opens.
	 */
	@Override
	public boolean openLinkAt(int line, int column) {
		return openSpot(new TextDocument[] { document, secondaryDocument }, getLine(line), column, message -> {
			if (dialogHost != null)
				dialogHost.onMessage(message);
		}) || super.openLinkAt(line, column);
	}

	/**
	 * Hands the active spot at a column of a line to the first finder that
	 * finds one there.
	 *
	 * @param documents The finders; null ones are skipped.
	 * @param messages  Gets the finder's message, if it gives one.
	 *
	 * @return Whether there is a spot at the column.
	 */
	static boolean openSpot(TextDocument[] documents, String line, int column, Consumer<String> messages) {
		for (TextDocument doc : documents) {
			Pattern pattern = doc == null ? null : doc.getPattern();
			Matcher m = pattern == null ? null : pattern.matcher(line);
			while (m != null && m.find())
				if (column >= m.start() && column < m.end()) {
					String message = doc.handleMatch(m);
					if (message != null)
						messages.accept(message);
					return true;
				}
		}
		return false;
	}

	// ____________________ Undo ____________________

	/**
	 * Whether the user's edits of the input are kept for undo.
	 */
	public void setRecording(boolean record) {
		setUndoEnabled(record);
	}

	public void addStateListener(UndoStateListener listener) {
		stateListeners.add(listener);
	}

	private void fireUndoState() {
		for (UndoStateListener listener : stateListeners)
			listener.undoStateChanged(this);
	}

	@Override
	public void undo() {
		super.undo();
		fireUndoState();
	}

	@Override
	public void redo() {
		super.redo();
		fireUndoState();
	}

	// ____________________ Saving ____________________

	/**
	 * Writes the text, lines ended by the line separator.
	 */
	public void saveTo(OutputStream out, Charset enc) {
		try {
			write(out, enc, LINE_SEPARATOR);
		} catch (IOException e) {
			report(e.getMessage(), null);
		}
	}

	private void write(OutputStream out, Charset enc, String separator) throws IOException {
		Writer writer = new OutputStreamWriter(out, enc);
		for (int line = 0; line < lineCount; line++)
			writer.write(getLine(line) + (line < lineCount - 1 ? separator : ""));
		writer.flush();
	}

	private void report(String message, OutputListener listener) {
		if (listener != null)
			listener.processLine(message);
		else if (dialogHost != null)
			dialogHost.onMessage(message);
	}

	/**
	 * Writes the text to a file, which {@link #saveAll()} and
	 * {@link #reload()} use from then on.
	 *
	 * @param output        The file; a relative one is in dir.
	 * @param lineSeparator Put between the lines.
	 * @param source        The project of the text; not used.
	 * @param dir           Where a relative file is, or null.
	 * @param listener      Told why the file could not be written, or null.
	 */
	public void exportFile(File output, String lineSeparator, SourceFile source,
		File dir, OutputListener listener) {
		File file = output.isAbsolute() || dir == null ? output : new File(dir, output.getPath());
		try (OutputStream out = new FileOutputStream(file)) {
			write(out, Charset.defaultCharset(), lineSeparator);
			savedFile = file;
			setModified(false);
		} catch (IOException e) {
			report(file + ": " + e.getMessage(), listener);
		}
	}

	/**
	 * Writes the text to the file it was exported to last.
	 */
	public void saveAll() {
		if (savedFile != null)
			exportFile(savedFile, LINE_SEPARATOR, null, null, null);
	}

	public void saveIfModified() {
		if (isModified())
			saveAll();
	}

	/**
	 * Puts the text of the file exported to last in place of the output.
	 */
	public void reload() {
		if (savedFile == null)
			return;
		try {
			setText(new String(Files.readAllBytes(savedFile.toPath()), Charset.defaultCharset())
				.replace("\r\n", "\n"));
			setModified(false);
		} catch (IOException e) {
			report(e.getMessage(), null);
		}
	}
}
