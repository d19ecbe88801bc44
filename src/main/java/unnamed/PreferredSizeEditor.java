package unnamed;

import java.awt.Dimension;

/**
 * An editor whose preferred size is its current display size.
 */
final class PreferredSizeEditor extends Editor {
	/**
	 * Create a new editor.
	 *
	 * @param settings The current settings.
	 * @param callback The host for dialogs.
	 * @param undo     Passed on to the base editor.
	 * @param wrap     Passed on to the base editor.
	 */
	PreferredSizeEditor(PrefsModel settings, DialogHost callback,
		boolean undo, boolean wrap) {
		super(settings, callback, undo, wrap);
	}

	/**
	 * The preferred size of an editor is what it shows right now.
	 *
	 * @return The current display size.
	 */
	@Override
	public Dimension getPreferredSize() { return getDisplaySize(); }
}
