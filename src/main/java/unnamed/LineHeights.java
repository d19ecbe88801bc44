/*
 * Caches the pixel height of one text line in a JLabel's font, measured on the first getLineHeight
 * call and measured again before each UI refresh; it also holds a settable File.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class LineHeights {
	public static File getFile() {
		return file; }
	
	public static int getLineHeight() {
		ensureInitialized();
		return lineHeight; }

	private static void ensureInitialized() {
		// A non-null probe label marks setup as done.
		if (probeLabel != null) {
			return; }
		probeLabel = new JLabel("");
		probeLabel.revalidate();
		updateLineHeight();
		UiRefresher.addPreRefreshable(() -> {
			probeLabel.updateUI();
			updateLineHeight(); }); }

	private static void updateLineHeight() {
		lineHeight = probeLabel.getFontMetrics(probeLabel.getFont())
			.getHeight(); }

	public static void setFile(File file) {
		LineHeights.file = file; }

	private static JComponent probeLabel;
	private static int lineHeight;
	private static File file;
}
