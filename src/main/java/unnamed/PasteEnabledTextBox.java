/*
 * Editable combo box that accepts dropped files through FileDropListener2 and swaps its editor's
 * paste action for a PasteAction handler. The constructor wires the drop target, and updateUI
 * reinstalls the paste binding each time the UI is updated.
 */
package unnamed;

import java.awt.dnd.DropTarget;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

public class PasteEnabledTextBox extends EditableTextBox {
	
	static Action pasteAction = TransferHandler.getPasteAction();
	/**
	 * Created from the first instance whose updateUI runs, then shared by every later instance.
	 */
	private static Action pasteHandler;
	
	private static final String pasteActionKey =
			decodeString8(108, toCharArrayKeyed(""));
	
	public PasteEnabledTextBox(boolean strictFiles, String prototype) {
		super(prototype);
		setEditable(true);
		new DropTarget(
				getEditor().getEditorComponent(), new FileDropListener2(
						new ComboEditorListener(this), strictFiles));
	}
	
	@Override
	public void updateUI() {
		super.updateUI();

		// The map key is read from the standard paste action under pasteActionKey, so the handler
		// replaces that entry in the editor's action map.
		if (pasteAction != null) {
			if (pasteHandler == null) {
				pasteHandler = new PasteAction(this);
			}
			((JTextField) getEditor().getEditorComponent()).getActionMap().put(pasteAction
					.getValue(pasteActionKey), pasteHandler);
		}
	}
	
	private static char[] toCharArrayKeyed(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 23;
		}
		return chars;
	}
	
	private static String decodeString8(int key, char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			switch (i % 7) {
				case 0 : chars[i] ^= key ^ 75;  break;
				case 1 : chars[i] ^= key ^ 80;  break;
				case 2 : chars[i] ^= key ^ 104; break;
				case 3 : chars[i] ^= key ^ 124; break;
				case 4 : chars[i] ^= key ^ 115; break;
				case 5 : chars[i] ^= key ^ 108; break;
				default: chars[i] ^= key ^ 23;
			}
		}
		return new String(chars).intern();
	}
	
	
}
