/*
 * Fixed-size string combo box whose initialize returns the text currently in its editor's
 * JTextField, including typed text not yet committed as the selected item.
 */
package unnamed;

import javax.swing.JTextField;

public class EditableTextBox extends FixedSizeComboBox<String> {
	
	public EditableTextBox(String prototype) {
		super(prototype);
	}

	public String initialize() {
		return ((JTextField) getEditor().getEditorComponent()).getText();
	}
}
