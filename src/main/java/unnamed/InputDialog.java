/*
 * Builds and shows a dialog with a value field, a count field and, when display items are given,
 * one editable combo box per item, each filled from a ConfigProvider keyed by the given key. The
 * constructor registers a DialogCloser with the debugger panel so that panel can dispose the
 * dialog, lays out the form and shows the window. One button command runs submit, which checks the
 * count, gathers the entries and calls ConfigProvider.save with the callback. onUpdate then shows
 * a returned error, reloads the value while the pin is on, or else disposes the dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for editing a value, a count and optional per-item entries
 * through a ConfigProvider.
 */
public class InputDialog
{
	/**
	 * When pinned, a successful save keeps the dialog open and reloads the value instead of
	 * closing it.
	 */
	private PinToggleButton toggle;
	private String key;
	private ConfigProvider provider;
	/**
	 * Package-visible so that DialogCloser can dispose this window.
	 */
	JDialog dialog;
	private Object target;
	private JTextField valueField, countField;
	/**
	 * Null when no items were given; submit then sends null for the per-item entries.
	 */
	private EditableTextBox[] combos;
	/**
	 * Filled once by the static initializer and read by index for the title, captions, button
	 * commands and warning texts.
	 */
	private static final String[] labels;

	/**
	 * Handed to provider.save, so the save result reaches onUpdate through the callback rather
	 * than as a return value.
	 */
	private ResultHandler callback = (result)->onUpdate(result);

	static
	{
		String[] data = new String[15];
		java.util.Arrays.fill(data, "");
		int index = 0;
		String buffer = "";
		int len = buffer.length();
		char size = 30;
		int offset = -1;
		// The first segment's length is the initial size value; each later length is the char just
		// after the previous segment, which offset++ then skips. After the first buffer is used
		// up, reading moves to a second buffer with key 29 until it too is exhausted.
		outer:
		while (len > 0)
		{
			int key = 58;
			offset++;
			String sub = buffer.substring(offset, offset + size);
			int mode = -1;

			while (true)
			{
				String decoded = decrypt(key, toChars(sub));

				switch (mode)
				{
					case 0:
						data[index++] = decoded;

						if ((offset += size) < len)
						{
							size = buffer.charAt(offset);
							break;
						}
						break outer;
					default:
						data[index++] = decoded;

						if ((offset += size) < len)
						{
							size = buffer.charAt(offset);
							continue outer;
						}
						// second block of encoded labels
						buffer = "";
						len = buffer.length();
						size = 6;
						offset = -1;
						break;
				}
				key = 29;
				offset++;
				sub = buffer.substring(offset, offset + size);
				mode = 0;
			}
		}
		labels = data;
	}

	/**
	 * Creates new InputDialog
	 *
	 * @param panel the parent component
	 * @param provider supplies and saves the edited data
	 * @param target an object that is used by the ConfigProvider to
	 * identify the entry that should be edited
	 * @param key the key used for the title and the provider lookups
	 * @param items items for which an editable combo box is shown
	 * @param debuggerPanel the panel the dialog registers its session hook with
	 */
	public InputDialog(Component panel, ConfigProvider provider, Object target, String key,
			List<?extends DisplayItem> items, DebuggerPanel debuggerPanel)
	{
		this.provider = provider;
		this.target = target;
		this.key = key;
		dialog = SolsaVoDialog.createDialog(panel, false);

		DialogCloser cls = new DialogCloser(this);
		// The panel keeps this closer as a session hook, and the window listener gets the same
		// closer and panel.
		debuggerPanel.addSessionHook(cls);

		WindowListener windowListener = new DialogWindowListener(this, debuggerPanel, cls);
		dialog.addWindowListener(windowListener);

		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setTitle(labels[6]+this.key);
		Container contentPane = dialog.getContentPane();
		FormPanel formPanel = new FormPanel();
		PinToggleButton pin = new PinToggleButton(labels[14],
			labels[0], IconFactory.getIcon(IconKind.PIN),
			IconFactory.getIcon(IconKind.PIN_OFF), labels[1], false)
			;
		pin.setMargin(new Insets(0, 0, 0, 0));
		formPanel.add(pin, 33281);
		toggle = pin;
		String caption = labels[2];
		String with = labels[8];
		formPanel.addLabel(caption+with, 1027);
		valueField = new LabeledTextField(caption);
		// Passes null as the old value because there is no current text yet.
		valueField.setText(provider.getValue(this.key, null));
		formPanel.add(valueField, 3);
		caption = labels[11];
		formPanel.addLabel(caption, 0);
		countField = new LabeledTextField(caption);
		formPanel.add(countField, 11);

		// Items that are null or empty leave combos null, so no per-item boxes are built.
		if (items != null && items.size() > 0)
		{
			formPanel.addLabel(labels[5],
				515);
			combos = new EditableTextBox[items.size()];

			for (int i = 0; i < items.size(); i++)
			{
				String title = items.get(i).getDisplayName();
				formPanel.addLabel(title, 3075);
				combos[i] = new EditableTextBox(title);
				combos[i].setEditable(true);
				formPanel.add(combos[i], 2051);
				java.util.List<String> values = provider.getValues(this.key, i);
				// The text from initialize is saved before the list is cleared and is reselected
				// after the provider's values are added, so the refill does not lose it.
				String initialized = combos[i].initialize();
				combos[i].removeAllItems();

				for (String value : values)
				{
					combos[i].addItem(value);
				}

				combos[i].setSelectedItem(initialized);
			}
		}

		contentPane.add(formPanel);

		String ok =labels[4];
		String okMnemonic = labels[12];
		// The listener compares the action command with two labels: one runs submit, the other
		// disposes the dialog without saving.
		formPanel.addButtons(ok, okMnemonic, 515,
			(ActionEvent actionEvent)->{
				String command = actionEvent.getActionCommand();

				if (command.equals(labels[13]))
				{
					submit();
				}
				else if (command.equals(labels[3]))
				{
					dialog.dispose();
				}
			})
			;

		// Packing first gives the dialog its size, so setLocationRelativeTo can place it
		// correctly.
		dialog.pack();
		dialog.setLocationRelativeTo(panel);
		dialog.setVisible(true);
	}
	/**
	 * Any failed check shows a warning over the dialog and returns without calling the provider.
	 */
	private void submit()
	{
		String timeOut = countField.getText();

		if (timeOut.length() == 0)
		{
			OptionDialog.showWarning(dialog, labels[10]);
			return;
		}

		int count;

		try
		{
			// For example "12" gives 12; "abc" or "1.5" throws and gets the format warning; "-3"
			// parses and is rejected by the next check.
			count = Integer.parseInt(timeOut);
		}
		catch (NumberFormatException ex)
		{
			OptionDialog.showWarning(dialog,
				labels[9]);
			return;
		}

		if (count < 0)
		{
			OptionDialog.showWarning(dialog, labels[7]);

			return;
		}

		String value = null;
		String[] items = null;

		if (valueField != null)
		{
			value = valueField.getText();
		}

		if (combos != null)
		{
			// Null texts count as "", and if every box is "" the array becomes null. For example
			// ["", "x"] is sent as is, but ["", ""] is sent as null.
			boolean empty = true;
			items = new String[combos.length];

			for (int i = 0; i < combos.length; i++)
			{
				String tmp = combos[i].initialize();

				if (tmp == null)
				{
					tmp = "";
				}

				if (!tmp.equals(""))
				{
					empty = false;
				}
				items[i] = tmp;
			}

			if (empty)
			{
				items = null;
			}
		}

		provider.save(target, count, value, items, callback, dialog);
	}
	/**
	 * A non-null result is an error message; it is shown and the dialog stays open.
	 */
	private void onUpdate(String result)
	{
		if (result != null)
		{
			OptionDialog.showWarning(dialog, result);
			return;
		}

		if (toggle.isPinned())
		{
			if (valueField == null)
			{
				return;
			}
			// The current text is passed as the old value so the provider can base the new value
			// on it.
			valueField.setText(provider.getValue(key, valueField.getText()));

			return;
		}
		dialog.dispose();
	}
	private static char[] toChars(String value)
	{
		char[] a = value.toCharArray();

		// A one-char segment is also XORed with 0x23 before decrypt runs.
		if (a.length == 1)
			a[0] ^= 0x23;

		return a;
	}
	private static String decrypt(int key, char[] a)
	{
		int b = a.length;
		int i = 0;
		int h;

		while (b > i)
		{
			switch (i % 7)
			{
				case 0:
					h = 57;
					break;
				case 1:
					h = 56;
					break;
				case 2:
					h = 30;
					break;
				case 3:
					h = 94;
					break;
				case 4:
					h = 24;
					break;
				case 5:
					h = 113;
					break;
				default:
					h = 35;
					break;
			}
			// Each char is XORed with key XOR a mask that cycles every 7 positions, so running it
			// twice with the same key restores the input.
			a[i] = (char) (a[i] ^ (key ^ h));
			++i;
		}

		// Interning lets equal labels share one String instance.
		return new String(a).intern();
	}
}
