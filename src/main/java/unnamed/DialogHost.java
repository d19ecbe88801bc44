package unnamed;

import java.awt.Component;

/**
 * What an editor asks of the window that holds it: to run a command, to show
 * that the editor is busy or ready again, to show a message and to move the
 * keyboard focus.
 */
public interface DialogHost {
	/**
	 * Runs a command of the application.
	 */
	void runCommand(Command command);

	/**
	 * The editor is ready again after {@link #onHide()}.
	 */
	void onShow();

	/**
	 * The editor is busy until {@link #onShow()}.
	 */
	void onHide();

	/**
	 * Shows a message to the user.
	 */
	void onMessage(String message);

	/**
	 * @return The component that has the focus in the host's window.
	 */
	Component getFocusedComponent();

	/**
	 * Moves the focus out of an editor's view to the next component, or to
	 * the one before.
	 *
	 * @param component The view that has the focus.
	 * @param forward   Whether to the next component.
	 */
	void onFocusChanged(Component component, boolean forward);
}
