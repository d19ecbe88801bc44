package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Paste of an editable combo box: files on the clipboard replace the text with their paths (as a
 * drop does), anything else is pasted as usual. One action serves every box, so it pastes into the
 * text field that fired it.
 */
class PasteAction extends AbstractAction
{
	private final JComboBox<?> box;

	PasteAction(JComboBox<?> box)
	{
		this.box = box;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JTextComponent target = e.getSource() instanceof JTextComponent ? (JTextComponent) e.getSource()
				: (JTextComponent) box.getEditor().getEditorComponent();
		String paths = FileDropListener2.filePaths(
				Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null));
		if (paths != null)
			target.setText(paths);
		else
			target.paste();
	}
}
