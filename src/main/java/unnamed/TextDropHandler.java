package unnamed;

import java.awt.Point;

/**
 * Takes text pasted or dropped on a component.
 */
interface TextDropHandler {

	/**
	 * @param point the place of the drop
	 * @return true if text can be taken there
	 */
	boolean isAvailable(Point point);

	/**
	 * Inserts the text at the caret.
	 */
	void insertText(String text, Point point);

	/**
	 * Replaces the component's text with the text.
	 */
	void replaceText(String text, Point point);
}
