package unnamed;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The editor of a path setting: a text field and a button that picks the path
 * with a file chooser.
 */
class FileChooserWidget extends JPanel implements ValueHolder5 {

	private static final long serialVersionUID = 1L;

	private final JTextField field = new JTextField(20);
	private final JButton browse = new JButton("...");

	/**
	 * @param baseDirectory where the chooser starts while the field is empty
	 * @param directories   true to pick directories, false to pick files
	 */
	FileChooserWidget(File baseDirectory, boolean directories) {
		super(new BorderLayout());
		add(field, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
		browse.addActionListener(event -> {
			String text = field.getText();
			JFileChooser chooser = new JFileChooser(text.isEmpty() ? baseDirectory : new File(text));
			chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				field.setText(chooser.getSelectedFile().getPath());
			}
		});
	}

	@Override
	public Object getValue() {
		return field.getText();
	}

	@Override
	public void setValue(Object value) {
		field.setText(String.valueOf(value));
	}

	@Override
	public void setEditable(boolean editable) {
		field.setEditable(editable);
		browse.setEnabled(editable);
	}
}
