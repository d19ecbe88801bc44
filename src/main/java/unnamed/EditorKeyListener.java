package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Handles keystrokes for the read-only display.
 */
public class EditorKeyListener extends EditorMouseHandler {
	/**
	 * The editor.
	 */
	final CodeArea editor;

	/**
	 * Create a new handler that will allow keyboard movement.
	 *
	 * @param re              The driving editor.
	 * @param selectInProgress  Passed on to the base handler.
	 */
	public EditorKeyListener( CodeArea re,
		boolean selectInProgress )
	{
		super( re, selectInProgress );
		this.editor = re;
	}

	/**
	 * Navigation, modifier and a few special keys go to the parent handler;
	 * of the rest only the copy shortcut and F7 are handled.
	 *
	 * @param e The associated key event.
	 */
	@Override
	public void keyPressed( KeyEvent e )
	{
		int key = e.getKeyCode();

		if((key != KeyEvent.VK_FIND) && (key != KeyEvent.VK_F9) &&
			(key != KeyEvent.VK_COPY) &&	(key != KeyEvent.VK_UP) &&
			(key != KeyEvent.VK_DOWN) && (key != KeyEvent.VK_LEFT) &&
			(key != KeyEvent.VK_RIGHT) && (key != KeyEvent.VK_PAGE_UP) &&
			(key != KeyEvent.VK_PAGE_DOWN) && (key != KeyEvent.VK_HOME) &&
			(key != KeyEvent.VK_END) && (key != KeyEvent.VK_SHIFT) &&
			(key != KeyEvent.VK_CONTROL)) {
			int modifiers = e.getModifiersEx();

			// Check for the platform's copy shortcut.

			if(((modifiers & SwingHelper.platformFlags) != 0)
			  && (key == KeyEvent.VK_C)) {
				editor.copySelection();
			}

			boolean shift = (modifiers & InputEvent.SHIFT_DOWN_MASK) != 0;
			boolean control = (modifiers & InputEvent.CTRL_DOWN_MASK) != 0;

			if(key == KeyEvent.VK_F7)  {
				if(control)
					editor.onCtrlF7();

				else
					editor.onF7( shift );

				e.consume();
			}
			return;
		}

		super.keyPressed( e );
	}

	/**
	 * Swallow all typed characters in read-only mode.
	 *
	 * @param e The associated key event.
	 */
	@Override
	public void keyTyped( KeyEvent e ) { }
}
