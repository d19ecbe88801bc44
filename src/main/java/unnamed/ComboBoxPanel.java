package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/** A panel that holds an editable combo box and gives it all its width. */
public class ComboBoxPanel extends JPanel {
	public ComboBoxPanel(JComboBox<?> comboBox) {
		super(new BorderLayout());
		add(comboBox, BorderLayout.CENTER);
	}
}
