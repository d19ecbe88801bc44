/*
 * Edits a note's text, or creates a new note when none is given, in a non-modal dialog that is
 * built on the first show and only reshown afterwards. On apply, a new note is added at the
 * viewer's note location and selected. An existing note instead has its text, label and frame size
 * updated, and the viewer is refreshed only when the text changed. A pin toggle keeps the dialog
 * open after applying.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JDialog;

import solsavo.tool.SolsaVoDialog;

class NoteEditDialog
{
	final private ScopeViewer viewer;
	private NoteWindow note;
	private JDialog dialog;

	NoteEditDialog(ScopeViewer viewer, NoteWindow n)
	{
		this.viewer = viewer;
		note = n;
	}

	public void close()
	{
		if (dialog != null) dialog.dispose();
		dialog = null;
	}

	public void show(Component parent)
	{
		// Reuses the built dialog; the title and field are not refreshed, so they keep the state
		// from when it was first built.
		if (dialog != null)
		{
			dialog.setVisible(true);
			return;
		}
		dialog = SolsaVoDialog.createDialog(parent, false);
		dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// Separate title strings are used for creating and for editing.
		dialog.setTitle((note == null ? strings[3] : strings[6]));

		final Container c = dialog.getContentPane();

		final FormPanel fp = new FormPanel();
		final String[] strs = strings;
		final PinToggleButton pin = new PinToggleButton(strs[1], strs[4],
			IconFactory.getIcon(IconKind.PIN), IconFactory.getIcon(IconKind.PIN_OFF),
			strs[8], false);
		pin.setMargin(new Insets(0, 0, 0, 0));
		fp.add(pin, 33281);
		final String s = strs[5];
		fp.addLabel(s, 1027);

		final LabeledTextField textField = new LabeledTextField(s);
		if (note != null) textField.setText(NoteWindow.getText(note));
		fp.add(textField, 3);
		c.add(fp);

		final ActionListener l = e ->
		{
			final String cmd = e.getActionCommand();
			if (cmd.equals(strings[7]))
			{
				dialog.setVisible(false);
				return;
			}
			if (cmd.equals(strings[2]))
			{
				final String s1 = textField.getText();
				if (s1 == null) return;
				if (note == null)
				{
					// note stays null here, so each apply in create mode adds another note.
					final NoteWindow w = viewer.addKeyViewer(viewer.getNoteLocation(), s1, false, true);
					try
					{
						// Selecting the new frame may be vetoed; a veto is ignored.
						NoteWindow.getFrame(w).setSelected(true);
					}
					catch (PropertyVetoException e3) {}
				}
				else
				{
					// Compared before setText, so the refresh runs only when the text actually
					// changes.
					final boolean changed = !s1.equals(NoteWindow.getText(note));
					NoteWindow.setText(note, s1);
					NoteWindow.getLabel(note).setText(s1);
					// Repacks so the frame resizes to fit the new label text.
					NoteWindow.getFrame(note).pack();
					if (changed) viewer.refresh();
				}
				// While pinned, the dialog stays open for further edits.
				if (!pin.isPinned()) dialog.setVisible(false);
			}
		};
		fp.addButtons(strings[9], strings[0], 515, l);

		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}
	
	final private static String[] strings;
	// Decodes the string table.
	static
	{
		final String[] arr = new String[10];
		java.util.Arrays.fill(arr, "");
		int count = 0;
		String data = "";
		int len = "".length();
		int chunk = 2;
		int pos = -1;
		int key = 62;
		boolean second = false;
		while (len > 0)
		{
			pos++;
			// Same chunk layout as the other tables: the char after each chunk gives the next
			// chunk's length.
			arr[count++] = decode(key, toChars(data.substring(pos, pos + chunk)));
			pos += chunk;
			if (pos < len)
			{
				chunk = data.charAt(pos);
				continue;
			}
			if (second) break;
			data = "";
			len = "".length();
			chunk = 16;
			pos = -1;
			key = 6;
			second = true;
		}
		strings = arr;
	}//End static

	private static char[] toChars(String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x25;
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 124;
				break;
			case 2:
				mask = 100;
				break;
			case 3:
				mask = 33;
				break;
			case 4:
				mask = 4;
				break;
			case 5:
				mask = 67;
				break;
			default:
				mask = 37;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}//End class
