/*
 * Builds a form row holding a toggle button and a read-only text field that shows one of the
 * viewer's two messages. Toggling the button switches the field between the viewer's message and
 * its alternate message. The panel, button and field are handed to other code through static
 * getters, and the labels come from a string table built in the static initializer.
 */
package unnamed;

import javax.swing.JTextField;

class MessagePanel
{
	final private ScopeViewer viewer;
	private JTextField textField;
	private FormPanel panel;
	private PinToggleButton checkBox;

	private MessagePanel(ScopeViewer viewer)
	{
		this.viewer = viewer;
		final String[] s = MessagePanel.strings;
		textField = new LabeledTextField(s[3]);
		textField.setEditable(false);
		checkBox = new PinToggleButton(s[2], s[1], IconFactory.getIcon(IconKind.SHORT_MESSAGES), IconFactory.getIcon(IconKind.VERBOSE_MESSAGES), s[0], false);
		checkBox.addActionListener(l ->
		{
			// The alternate message is shown while pinned, and also as a fallback whenever the
			// viewer has no primary message.
			if (checkBox.isPinned() || viewer.message == null)
				textField.setText(viewer.alternateMessage);
			else
				textField.setText(viewer.message);
		});
		panel = new FormPanel(0.5);
		panel.add(checkBox, 512);
		panel.add(textField, 1290);
		panel.finishLayout();
	}

	/**
	 * The marker argument is ignored; construction defers to the private constructor.
	 */
	MessagePanel(ScopeViewer viewer, AccessMarker h)
	{
		this(viewer);
	}
	
	final static FormPanel getPanel(MessagePanel p)
	{
		return p.panel;
	}
	
	final static PinToggleButton getCheckBox(MessagePanel p)
	{
		return p.checkBox;
	}

	final static JTextField getTextField(MessagePanel m)
	{
		return m.textField;
	}
	
	final private static String[] strings;
	// Decodes the string table.
	static
	{
		final String[] arr = new String[4];
		java.util.Arrays.fill(arr, "");
		int count = 0;
		String data = "";
		int len = "".length();
		int chunk = 16;
		int pos = -1;
		int key = 101;
		boolean second = false;
		while (len > 0)
		{
			pos++;
			// Chunks are laid out as in the other tables: the char after each chunk gives the next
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
			chunk = 26;
			pos = -1;
			key = 117;
			second = true;
		}
		strings = arr;
	}//End static

	private static char[] toChars(String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x64;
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
				mask = 86;
				break;
			case 1:
				mask = 67;
				break;
			case 2:
				mask = 14;
				break;
			case 3:
				mask = 53;
				break;
			case 4:
				mask = 72;
				break;
			case 5:
				mask = 99;
				break;
			default:
				mask = 100;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}//End class
