/*
 * Shows a dialog with an editable drop-down and a pin toggle, and keeps a static per-key history
 * of confirmed entries that every instance shares. The constructor builds and shows the dialog. It
 * fills the drop-down through populateItems, from the caller's items or, when there are none, from
 * the stored history. On confirm, the entered text goes through addToHistory and then to the
 * callback. addToHistory records each entry under its own key and also under a second key from the
 * string table, so later dialogs can offer entries beyond their own key.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

import solsavo.tool.SolsaVoDialog;

public class HistoryDialog
{
	/**
	 * Caps each history list, and also the number of items populateItems offers from history and
	 * fixed entries.
	 */
	private static final int MAX_HISTORY = 10;
	/**
	 * Maps a history key to its entries, most recent first; created lazily by addToHistory and
	 * static, so it outlives each dialog.
	 */
	private static Map<String, List<String>> recentHistory;
	private JDialog dialog;
	private String historyKey, resultKey;
	private int commandId;
	private HistoryDialogCallback callback;
	private PinToggleButton pinToggle;
	private EditableTextBox textBox;
	
	/**
	 * A non-null items array replaces the history-based list, and selected is applied after the
	 * list is filled; the dialog is shown before the constructor returns.
	 */
	public HistoryDialog(Component parent, String historyKey, String resultKey, HistoryDialogCallback callback, String[] items, String selected, int commandId)
	{
		this.callback = callback;
		this.historyKey = historyKey;
		this.resultKey = resultKey;
		this.commandId = commandId;
		dialog = SolsaVoDialog.createDialog(parent, false);
		dialog.setTitle((lookupStrings[9]) + this.historyKey);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		FormPanel content = new FormPanel();
		dialog.getContentPane().add(content);
		pinToggle = new PinToggleButton(
			(lookupStrings[3]),
			(lookupStrings[13]),
			IconFactory.getIcon(IconKind.PIN),
			IconFactory.getIcon(IconKind.PIN_OFF),
			(lookupStrings[11]),
			false
		);
		pinToggle.setMargin(new Insets(0, 0, 0, 0));
		content.add(pinToggle, 33281);
		String TEXT = (lookupStrings[1]);
		content.addLabel(TEXT, 34305);
		textBox = new EditableTextBox(TEXT);
		content.add(textBox, 3);
		populateItems(items);
		textBox.setEditable(true);
		textBox.setSelectedItem(selected);
		// Dispatches on the action command: one command checks and submits the text, another
		// cancels by clearing resultKey and disposing.
		ActionListener buttonListener = e -> {
				String cmd = e.getActionCommand();
				if(cmd.equals((lookupStrings[6])))
				{
					String input = textBox.initialize();
					// Null or empty input only warns and leaves the dialog open.
					if(input == null || input.length() == 0)
					{
						OptionDialog.showWarning(dialog, (lookupStrings[15]));
						return;
					}
					// Recorded before the callback runs, so any dialog opened from the callback
					// already sees the entry.
					addToHistory(input, this.historyKey);
					// A pinned dialog stays open for further entries; the callback gets the dialog
					// reference either way.
					if(!pinToggle.isPinned())
					{
						dialog.dispose();
					}
					this.callback.onResult(this.resultKey, input, dialog, this.commandId);
				}
				else if(cmd.equals((lookupStrings[4])))
				{
					this.resultKey = null;
					dialog.dispose();
				}
		}
		;
		content.addButtons((lookupStrings[10]), (lookupStrings[8]), 515, buttonListener);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}
	
	/**
	 * Moves entry to the front of the dialogKey list and drops the oldest when the list grows past
	 * MAX_HISTORY; for example, a full list of 10 plus a new entry reaches 11, and the last one is
	 * removed. The same update then runs on a second list under a table key.
	 */
	public static void addToHistory(String entry, String dialogKey)
	{
		if(recentHistory == null)
		{
			recentHistory = new HashMap<>();
		}
		List<String> history = recentHistory.get(dialogKey);
		if(history == null)
		{
			history = new ArrayList<>();
			recentHistory.put(dialogKey, history);
		}
		// Removing an earlier copy first means each entry appears once, since every add goes
		// through this method.
		history.remove(entry);
		history.add(0, entry);
		if(history.size() > (MAX_HISTORY))
		{
			history.remove(history.size() - 1);
		}
		history = recentHistory.get((lookupStrings[2]));
		if(history == null)
		{
			history = new ArrayList<>();
			recentHistory.put((lookupStrings[2]), history);
		}
		history.remove(entry);
		history.add(0, entry);
		if(history.size() > MAX_HISTORY)
		{
			history.remove(history.size() - 1);
		}
	}
	
	/**
	 * Caller items are added as given, with no dedup or cap. Otherwise, own-key history comes
	 * first, then unseen entries from a second table key, up to MAX_HISTORY in total. Then up to
	 * two fixed table entries are added while count allows, each behind a seen check.
	 */
	private void populateItems(String[] items)
	{
		if(items != null)
		{
			for(String item: items)
			{
				textBox.addItem(item);
			}
			return;
		}
		int count = 0;
		Set<String> seen = new HashSet<>();
		if(recentHistory != null)
		{
			List<String> history = recentHistory.get(historyKey);
			if(history != null)
			{
				for(int i = 0; i < history.size() && count < MAX_HISTORY; i++)
				{
					String item = history.get(i);
					if(!seen.contains(item))
					{
						textBox.addItem(item);
						seen.add(item);
						count++;
					}
				}
			}
			history = recentHistory.get((lookupStrings[12]));
			if(history != null)
			{
				for(int i = 0; i < history.size() && count < MAX_HISTORY; i++)
				{
					String item = history.get(i);
					if(seen.contains(item))
					{
						continue;
					}
					textBox.addItem(item);
					seen.add(item);
					count++;
				}
			}
		}
		if(count < MAX_HISTORY && !seen.contains((lookupStrings[7])))
		{
			textBox.addItem((lookupStrings[5]));
			count++;
		}
		if(count < MAX_HISTORY && !seen.contains((lookupStrings[14])))
		{
			textBox.addItem((lookupStrings[0]));
		}
	}

	/**
	 * Filled once by the static initializer; callers use fixed indices into it.
	 */
	private static final String[] lookupStrings;
	// Unpacks the length-prefixed segments of two packed string tables.
	static {
		String[] strings = new String[16];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String packed = "";
		int length = packed.length();
		// Each later segment's length is read from the char just after the previous segment.
		char segmentLength = '\u0011';
		int index = -1;
		while (length > 0) {
			index++;
			strings[count++] = decrypt(36, prepare(packed.substring(index, index + segmentLength)));
			if ((index += segmentLength) >= length) {
				break;
			}
			segmentLength = packed.charAt(index);
		}
		packed = "";
		length = packed.length();
		segmentLength = '\u0011';
		index = -1;
		while (length > 0) {
			index++;
			strings[count++] = decrypt(120, prepare(packed.substring(index, index + segmentLength)));
			if ((index += segmentLength) >= length) {
				break;
			}
			segmentLength = packed.charAt(index);
		}
		lookupStrings = strings;
	}

	/**
	 * Single-char segments get one extra XOR before decrypt.
	 */
	private static char[] prepare(String s)
	{
		char[] data = s.toCharArray();
		if (data.length == 1) {
			data[0] ^= 0x7c;
		}
		return data;
	}

	// XORs each char with the key and a mask that repeats every 7 chars.
	private static String decrypt(int key, char[] data)
	{
		for (int i = 0, length = data.length; i < length; ++i) {
			char ch = data[i];
			int mask;
			switch (i % 7) {
				case 0: mask = 0x62; break;
				case 1: mask = 0x5b; break;
				case 2: mask = 0x1e; break;
				case 3: mask = 0x0a; break;
				case 4: mask = 0x27; break;
				case 5: mask = 0x63; break;
				default: mask = 0x7c;
			}
			mask ^= key;
			ch ^= mask;
			data[i] = ch;
		}
		String s = String.valueOf(data);
		// Interned so equal decoded strings share one instance.
		return s.intern();
	}
}
