package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Handles keystrokes and mouse events for an editable input line.
 */
public class NavigationKeyHandler extends EditorMouseHandler {
	/**
	 * Set while a mouse press is being handled.
	 */
	private boolean inMousePress;

	/**
	 * The editor.
	 */
	final EditorModel editor;

	private static final String[] messages;

	static {
		String[] out = new String[2];
		java.util.Arrays.fill(out, "");
		int index = 0;
		String encoded = "";
		int mod = encoded.length();
		char last = 'G';
		int i = -1;
		while (mod > 0) {
			i++;
			String obfuscated = encoded.substring(i, i + last);
			String plain = decryptString(57, decodeChars(obfuscated));
			out[index++] = plain;
			if ((i += last) >= mod) break;
			last = encoded.charAt(i);
		}
		messages = out;
	}

	/**
	 * Create a new handler that will allow keyboard movement.
	 *
	 * @param editor        The driving editor.
	 * @param selectInProgress  Passed on to the base handler.
	 */
	public NavigationKeyHandler(EditorModel editor, boolean selectInProgress)
	{
		super( editor, selectInProgress );
		this.editor = editor;
	}

	@Override
	public void keyPressed( KeyEvent e )
	{
		//Ignore keys while waiting on a commit without an active input.
		if( editor.awaitingCommit && editor.inputEnd < 0 )
			return;

		int key = e.getKeyCode(), modifiers =
			e.getModifiersEx();
		boolean alt = (modifiers & InputEvent.ALT_DOWN_MASK) != 0;
		boolean control = (modifiers & InputEvent.CTRL_DOWN_MASK) != 0;

		// Handle the keystrokes that are actually used
		switch(key) {
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
				if( alt )
					return;

				if( editor.awaitingCommit )
					return;

				// Skip this one if the same key is already queued again
				KeyEvent next = (KeyEvent)
					(component.getToolkit().getSystemEventQueue().
						peekEvent( KeyEvent.KEY_PRESSED ));

				if((next != null) && (next.getKeyCode() == key) &&
					(next.getModifiersEx() == modifiers))
						return;

				switch( key ) {
					case KeyEvent.VK_HOME:
						if(!control) {
							super.keyPressed(e);
							return;
						}

						moveHome( true );
						break;
					case KeyEvent.VK_END:
						if(!control) {
							super.keyPressed(e);
							return;
						}

						moveEnd( true );
						break;
					case KeyEvent.VK_PAGE_DOWN:
						pageDown();
						break;

					case KeyEvent.VK_PAGE_UP:
						pageUp();
						break;
				}

				editor.clampCursor();				// Fix up the cursor bounds
				e.consume();
				return;

			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				// On the input's first (last) line, recall the history
				if( modifiers == 0 && editor.cursorLine == (key == KeyEvent.VK_UP ? editor.inputLine
					: editor.getLineCount() - 1) && editor.recallHistory( key == KeyEvent.VK_UP )) {
					e.consume();
					return;
				}
				break;
		}

		super.keyPressed(e);			// Everything else can be handled by
										//a parent.
	}

	/**
	 * Handle a mouse press on the display.
	 *
	 * @param e The associated mouse event.
	 */

	@Override
	public void mousePressed(MouseEvent e)
	{
		inMousePress = true;
		super.mousePressed(e);
		inMousePress = false;
	}

	/**
	 * Runs the base class commit.
	 *
	 * @param move           Passed on to the base commit.
	 * @param stripIndent    Passed on to the base commit.
	 * @param continuedEdit  Passed on to the base commit.
	 * @param currentContent Passed on to the base commit.
	 */
	public boolean commitCurrent( boolean move, boolean stripIndent,
		boolean continuedEdit, boolean currentContent )
	{
		return super.commitEdit( move, stripIndent, continuedEdit,
			currentContent );
	}

	/**
	 * Commits through the base class and then places the cursor in the
	 * current row at the given column.
	 *
	 * @param destination The target column.
	 * @param move   Whether to move the cursor or place it.
	 * @param stripIndent    Passed on to the base commit.
	 *
	 * @return Whether or not the commit was successful.
	 */
	private boolean moveAndCommit(int destination, boolean move,
		boolean stripIndent)
	{
		// Commit and re-edit
		editor.setInputEnabled( false );
		if(!super.commitEdit( stripIndent, false, false, !move)) {
			editor.setInputEnabled( true );
			return false;
		}

		editor.moveCursorTo( editor.cursorLine - 1, 0 );

		//Move the editor.
		if( move )
			editor.moveCursorTo( editor.cursorLine, destination );

		else
			editor.placeCursor( editor.cursorLine, destination, false );

		editor.setInputEnabled( true );
		return true;
	}

	/**
	 * Move to the beginning.
	 *
	 * @param select Whether to move the caret or only reset the cursor
	 *               column to the start of the input.
	 */
	@Override
	protected void moveHome(boolean select)
	{
		if(select)
			moveCaret( -caretOffset, true, false );

		else {
			editor.cursorColumn = editor.inputStart;
			editor.anchorColumn = editor.cursorColumn;
		}
	}

	/**
	 * Move to the end.
	 *
	 * @param select Whether to move the caret or only set the cursor
	 *               column to the end of the current line.
	 */
	@Override
	protected void moveEnd(boolean select)
	{
		if(select) {
			// Move to the end of the display
			int remaining = editor.getTextLength();
			remaining -= editor.lineDelta( remaining, editor.pageSize );

			if( remaining < 0 )
				remaining = 0;

			moveCaret( remaining - editor.getCaretPosition(), true, false );

		} else {
			editor.cursorColumn = editor.rows[ editor.cursorLine ].length;
			editor.anchorColumn = editor.cursorColumn;
		}
	}

	/**
	 * Skipped while a mouse press is being handled.
	 */
	@Override
	protected void onRepaint()
	{
		if(inMousePress)
			return;

		super.onRepaint();
	}

	/**
	 * Type a character from user input.
	 *
	 * @param c         The character to type.
	 * @param keypadKey Whether or not a keypad character was involved.
	 */
	@Override
	protected void typeChar( char c, boolean keypadKey )
	{
		// This is a keypad key, and we don't care about it
		if( keypadKey )
			return;

		// Queue the character while waiting on a commit
		if( editor.awaitingCommit && editor.inputEnd < 0)
		 	editor.pendingKeys.add( new TypedCharAction( this, c ));	// Queue up an
															//action.
		else
			super.typeChar(c, false);
	}

	/**
	 * Move the display down a defined step size.
	 */
	@Override
	protected void pageDown()
	{
		moveCaret( editor.lineDelta( caretOffset, editor.pageSize ), true, false );
	}

	/**
	 * Move the display up a defined step size.
	 */
	@Override
	protected void pageUp()
	{
		moveCaret( editor.lineDelta( caretOffset, -editor.pageSize ), true, false );
	}

	/**
	 * Commits the edit, either by advancing an active input line or by
	 * running the commit hooks.
	 *
	 * @param move           Passed on to the commit.
	 * @param stripIndent    Passed on to the commit.
	 * @param continuedEdit  Unused here.
	 * @param currentContent Unused here.
	 *
	 * @return Whether or not the operation was successful.
	 */
	@Override
	protected boolean commitEdit( boolean move, boolean stripIndent,
		boolean continuedEdit, boolean currentContent )
	{
		editor.prepareCommit();
		editor.commitTypedChars();              // Commit any typed characters
		if( editor.inputEnd >= 0 )
		 	return commitAndAdvance( move, stripIndent );

		return commitWithHooks( move, stripIndent, true, null, true, false );
	}

	/**
	 * Commit the edits, and position the cursor on the start of the next
	 * line.
	 *
	 * @param move        Passed on to the base commit.
	 * @param stripIndent Whether listeners are notified later instead of now.
	 *
	 * @return Whether or not the operation was successful.
	 */
	protected boolean commitAndAdvance( boolean move,
		boolean stripIndent )
	{
		TextSpan highlight = null;

		int line = editor.inputLine;

		// Take out the text between the input start and end, and keep it.
		if( editor.inputStart < editor.inputEnd ) {
		 	highlight = editor.getSpan( line, editor.inputStart, line, editor.inputEnd,
				EnumSet.noneOf(EditorOption.class), Editor.SPAN_MODE );

			editor.removeRange( line, editor.inputStart, line, editor.inputEnd - 1, 2, 0 );
			editor.inputEnd = editor.inputStart;
		}

		// Put the cursor at the end of the text remaining.
		editor.cursorColumn = editor.rows[ editor.cursorLine ].length;
		editor.anchorColumn = editor.cursorColumn;
		editor.setInputEnabled( false );
		if(!super.commitEdit( move, false, true, true))
			return false;

		//Collect the added text.
		TextSpan add = editor.getSpan( line, editor.inputEnd, line,
			editor.rows[ line ].length, EnumSet.noneOf(EditorOption.class),
			Editor.SPAN_MODE );
		String editedText = new String( add.text, 0,
			add.length );
		char[] color = (editor.useAltPrompt) ? EditorModel.altPromptChars : EditorModel.promptChars;
		char[] attr  = (editor.useAltPrompt) ? EditorModel.altPromptAttributes : EditorModel.promptAttributes;
		System.arraycopy( color, 0, editor.rows[ line ].chars,
			0, color.length );
		System.arraycopy( attr, 0, editor.rows[ line ].attributes, 0,
			attr.length );

		// Open the next input line.
		boolean keepUndo = editor.isUndoEnabled();
		if( keepUndo )
			editor.setUndoEnabled( false );

		editor.inputLine++;
		editor.inputStart = editor.promptText.length;
		editor.inputEnd = editor.promptText.length;
		editor.placeCursor( line + 1, 0, false   );
		if( keepUndo )
		 	editor.setUndoEnabled( true );

		if(editor.editListeners != null) {
			if(editor.pendingLines == null)
				editor.pendingLines = new ArrayList<String>();

			editor.pendingLines.add( editedText );

			if(!stripIndent) {
				StringListEvent event = new StringListEvent( editor,
					editor.pendingLines, editor.eventTag );
				editor.pendingLines = null;

				for( EditListener listener : editor.editListeners )
					listener.itemsAdded( event );
			}
		}

		//Put the kept text back into the new input line.
		if( highlight != null ) {
			editor.inputEnd = editor.inputEnd + highlight.length;
			editor.insertText( highlight.text, highlight.attributes, highlight.length,
				editor.inputLine, editor.inputStart, 0, 0 );
			editor.cursorColumn = editor.inputEnd;
			editor.anchorColumn = editor.cursorColumn;
		}

		editor.updateInputRange( editor.inputLine, editor.inputEnd, !stripIndent );

		if( keepUndo )
			editor.mergeUndo( line, line + 1, false );

		editor.clearSelection();

		editor.lastInputLine = editor.inputLine;
		editor.lastInputStart = editor.inputStart;

		if(editor.historyRecalled) {
			if((editor.historyIndex >= 0) && (editor.historyIndex < editor.history.size())) {
				if(!add.sameText( editor.history.get( editor.historyIndex ) ))
				 	editor.nextHistoryIndex = -1;
				else
					editor.nextHistoryIndex = editor.historyIndex + 1;
			}
		} else
			editor.nextHistoryIndex = -1;

		// Pass on the committed text
		if( add.length > 0 )
			editor.handleCommittedText( add );

		editor.historyIndex     = -2;
		editor.historySearch    = null;
		editor.historyRecalled = false;

		return true;
	}

	/**
	 * Commit the current contents of the editor and call the listeners and
	 * the commit handler.
	 *
	 * @param move           Passed on to the commit handler.
	 * @param stripIndent    Whether a direct commit is allowed.
	 * @param continuedEdit  Whether the last line also gets a line separator.
	 * @param code           Kept while the commit handler answers later.
	 * @param use            Whether or not to notify the edit listeners.
	 * @param currentContent Whether the listeners are also flushed.
	 *
	 * @return Whether or not the operation was a success.
	 */
	protected boolean commitWithHooks( boolean move,
		boolean stripIndent, boolean continuedEdit, char[] code,
		boolean use, boolean currentContent )
	{
		if( stripIndent && editor.directCommit ) {
			editor.setBatchMode( true, 0 );
			boolean result = moveAndCommit( 2, true, move );
			editor.setBatchMode( false, 0 );
			return result;
		}

		StringBuilder editedText = new StringBuilder();
		List<String> editedLines = new ArrayList<String>( 1 );

		List<TextSpan> spans = editor.getInputSpans( false );

		// Join the lines
		for( int curLine = 0; curLine < spans.size(); curLine++ ) {
			TextSpan value = spans.get( curLine );
			String lastLine = new String( value.text, 0,
				value.length );

			if((curLine < spans.size() - 1) || continuedEdit)
				lastLine += Editor.LINE_SEPARATOR;

			editedText.append( lastLine );
			editedLines.add( lastLine );
		}

		String block = editedText.toString();

		//Does the validator reject the text?
		boolean showFormatAlert = false;
		if(editor.inputValidator != null) {
			char[] text = block.toCharArray();
			showFormatAlert = !editor.inputValidator.accepts( text, text.length );
		}

		//Notify the listeners.
		if( use && editor.editListeners != null) {
			StringListEvent event = new StringListEvent( editor,
				editedLines, editor.eventTag );

			for(EditListener listener : editor.editListeners )
				listener.itemsUpdated( event );

			if( currentContent ) {
				for( EditListener listener : editor.editListeners )
					listener.completed();
			}
		}

		//Ask the commit handler; it may answer later.
		boolean continuation = false;
		if( editor.commitHandler != null) {
			CommitResult status = editor.commitHandler.handleCommit( block,
				continuedEdit, move, editor.getLineCount() - 1 );

			if( status == CommitResult.LATER ) {
				editor.setInputEnabled( false );
				editor.awaitingCommit = true;
				editor.pendingCode = code;
				editor.pendingHandler = this;
				if( showFormatAlert )
					OptionDialog.showMessage( component, messages[ 0 ] );
				return true;
			}

			continuation = status == CommitResult.CONTINUED;
		}

		editor.finishCommit( editor.getLineCount() - 1, continuation, continuedEdit,
			 !continuation, code, move, null );
		editor.setInputEnabled( true );

		//If we had any formatting issue with the commit, alert the user.
		if( showFormatAlert )
			OptionDialog.showMessage( component, messages[ 1 ] );

		return true;
	}

	//Gives other classes access to moveAndCommit.
	static boolean commitAt(NavigationKeyHandler instance, int destination, boolean move,
		boolean stripIndent )
	{
		return instance.moveAndCommit( destination, move, stripIndent );
	}
	
	private static char[] decodeChars(String obfuscated) {
		char[] chars = obfuscated.toCharArray();
		if( chars.length == 1 )
			chars[ 0 ] ^= 0x19;

		return chars;	
	}
	
	private static String decryptString(int key, char[] input) {
		int n = input.length;
		char[] res = input;
		for( int i = 0; i < n; i++ ) {
			char ch = res[ i ];
			switch( i % 7 ) {
				case 0: ch ^= key ^ 0x1F; break;
				case 1: ch ^= key ^ 0x3; break;
				case 2: ch ^= key ^ 0x4; break;
				case 3: ch ^= key ^ 0x67; break;
				case 4: ch ^= key ^ 0x7B; break;
				case 5: ch ^= key ^ 0x49; break;
				default: ch ^= key ^ 0x19; break;
			}
			res[ i ] = ch;
		}
		return new String( res ).intern();
	}
}
