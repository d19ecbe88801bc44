package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The status line of an {@link EditorTab}: it shows what the editor reports
 * through {@link EditorEventForwarder}, the caret's place and the selection,
 * the editor's state and the number of marked places.
 */
public class StatusDisplay extends JLabel {
	private String region = " ", status = "", marked = "";

	public StatusDisplay() {
		super(" ");
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	private void update() {
		String extra = status.isEmpty() ? marked : marked.isEmpty() ? status : status + "   " + marked;
		setText(extra.isEmpty() ? region : region + "   " + extra);
	}

	/**
	 * Shows the editor's state, e.g. "Modified".
	 */
	public void showStatus(String status) {
		this.status = status;
		update();
	}

	/**
	 * Shows how many places are marked.
	 *
	 * @param offsets Pairs of start and end offsets, or null.
	 */
	public void showOffsets(int[] offsets) {
		marked = offsets == null ? "" : offsets.length / 2 + " marked";
		update();
	}

	/**
	 * Shows the caret's line and column (from 0; shown from 1) and the
	 * number of characters selected.
	 */
	public void showRegion(int line, int column, int startOffset, int endOffset) {
		region = "Line " + (line + 1) + ", Column " + (column + 1)
			+ (endOffset > startOffset ? " (" + (endOffset - startOffset) + " selected)" : "");
		update();
	}

	/**
	 * Shows an offset in the text and the position it stands for.
	 */
	public void showPosition(int offset, int position) {
		region = "Offset " + offset + ", position " + position;
		update();
	}
}
