package unnamed;

import javax.swing.JLabel;

/** The line at the top of the embedded find panel that tells which file it searches. */
public class InfoLabel extends JLabel {
	public InfoLabel(String text) {
		super(text);
	}
}
