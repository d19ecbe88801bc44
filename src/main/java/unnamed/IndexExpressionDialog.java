/*
 * Shows a non-modal dialog for editing the application core's index expression. show builds the
 * dialog once and afterwards only refills the field and title from the core. The buttons' shared
 * listener either hides the dialog, restores the field to the value captured at show time, or
 * stores the trimmed text in the core and refreshes the viewer. Labels and command names come from
 * a string table built in the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class IndexExpressionDialog
{
	final private ScopeViewer viewer;

	private AppCore appCore;
	private JDialog dialog;
	private JTextField textField;
	/**
	 * Expression captured at the latest show call; one listener branch restores the field to it.
	 */
	private String text;

	IndexExpressionDialog(ScopeViewer viewer, AppCore appCore)
	{
		this.viewer = viewer;
		this.appCore = appCore;
	}

	public void close()
	{
		if (dialog != null) dialog.dispose();
		dialog = null;
	}

	public void show(Component parent)
	{
		text = appCore.getIndexExpression();
		if (text == null) text = "";
		
		// Builds the dialog on first use, or again after close has cleared it; otherwise only the
		// field and title are refreshed.
		if (dialog == null || textField == null)
		{
			dialog = SolsaVoDialog.createDialog(parent, false);
			dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			updateTitle();

			final Container c = dialog.getContentPane();

			final FormPanel fp = new FormPanel();
			final String label = strings[1];
			fp.addLabel(label, 1539);
			textField = new IndexTextField(this, true, label);
			textField.setText(text);
			fp.add(textField, 3);
			c.add(fp);
			
			final ActionListener l = e ->
			{
				final String s = e.getActionCommand();
				if (s.equals(strings[2]))
				{
					dialog.setVisible(false);
				}
				else if (s.equals(strings[5]))
				{
					textField.setText(text != null ? text : "");
				}
				else if (s.equals(strings[6]) || s.equals(strings[3]))
				{
					String tt = textField.getText().trim();
					// A blank or whitespace-only entry is stored as null, which clears the
					// expression in the core.
					if (tt.length() == 0) tt = null;
					appCore.setIndexExpression(tt);
					viewer.refresh();
					// Both apply commands store the value, but only one of them also hides the
					// dialog.
					if (s.equals(strings[6])) dialog.setVisible(false);
				}
			};
			fp.addButtons(strings[7], strings[4], 515, l);
			dialog.pack();
			dialog.setLocationRelativeTo(parent);
		}
		else
		{
			textField.setText(text);
			updateTitle();
		}

		dialog.setVisible(true);
		textField.requestFocusInWindow();
	}

	final public void updateTitle()
	{
		if (dialog == null) return;
		dialog.setTitle(strings[0] + ScopeViewer.describe(appCore.getSubject()));
	}

	final private static String[] strings;
	// Decodes the string table.
	static
	{
		final String[] arr = new String[8];
		java.util.Arrays.fill(arr, "");
		int count = 0;
		String data = "";
		int len = "".length();
		int chunk = 27;
		int pos = -1;
		int key = 106;
		boolean second = false;
		while (len > 0)
		{
			pos++;
			// Each entry is a chunk of data; the first length is the preset chunk value, and each
			// later length is the char just after the previous chunk. A second pass over other
			// data, with its own key, runs before the loop stops.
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
			chunk = 2;
			pos = -1;
			key = 64;
			second = true;
		}
		strings = arr;
	}//End static

	private static char[] toChars(String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x58;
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
				mask = 78;
				break;
			case 1:
				mask = 68;
				break;
			case 2:
				mask = 70;
				break;
			case 3:
				mask = 63;
				break;
			case 4:
				mask = 76;
				break;
			case 5:
				mask = 29;
				break;
			default:
				mask = 88;
				break;
			}
			// Each char is XORed with key ^ mask, where the mask cycles through seven values by
			// position.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	final static JTextField getTextField(IndexExpressionDialog i)
	{
		return i.textField;
	}
}//End class
