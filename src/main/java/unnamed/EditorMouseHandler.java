package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Handles mouse and mouse motion events.
 */
public class EditorMouseHandler extends MouseHandlerBase {
	/**
	 * The editor.
	 */
	final Editor editor;

	public EditorMouseHandler( Editor editor, boolean selectInProgress )
	{
		super( editor, selectInProgress );
		this.editor = editor;
	}

	/**
	 * Handle a single left click on the text.
	 *
	 * @param event The associated mouse event.
	 */
	
	@Override
	public void mouseClicked( MouseEvent event )
	{
		super.mouseClicked( event );
		int clickPoint = event.getX();
		int screen = event.getY();
		int column, line;

		if( event.getClickCount() != 1)
			return;

		if(event.getButton() != MouseEvent.BUTTON1)
			return;

		if(clickPoint < textOrigin.x)		// Click was left of the text
		 	return;

		line = lineAt( screen, true );
		if(line < 0)
		 	return;

		int sourceDisplay = 0;
		for( int index = 0; index < editor.viewCount; index++ ) {
			if(editor.views[ index ] == this) {
				sourceDisplay = index;
				break;
			}
		}

		//Get the right column.
		column = columnAt( clickPoint, line, false );
		if( !editor.openLinkAt( line, column ) )
			editor.focusLine( line, sourceDisplay );
	}

	/**
	 * Shows a hand cursor over characters of type 12, otherwise leaves the
	 * cursor to the base class.
	 *
	 * @param clickPoint The x coordinate of the mouse movement.
	 * @param screen      The y coordinate of the mouse movement.
	 * @param i          Passed on to the base class.
	 */
	
	@Override
	protected void updateCursor(int clickPoint, int screen, int i)
	{
		if(clickPoint >= textOrigin.x) {
			int line = lineAt( screen, false );	// Row under cursor
			if( line >= 0 && line < editor.getLineCount()) {
				int column = columnAt( clickPoint, line, false ); // Column under cursor
				if( ( editor.rows[ line ].attributes[ column ] &
					0x1f ) == 12 ) {
					component.setCursor(Cursor.getPredefinedCursor(
						Cursor.HAND_CURSOR));
					return;
				}
			}
		}
		super.updateCursor( clickPoint, screen, i );
	}
}
