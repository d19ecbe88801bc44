/*
 * Keeps an editable combo box list of recently entered strings, newest first, followed by a tail
 * of fixedItemCount fixed items. commitEntry moves or inserts the editor text at index 0, and
 * insertItems adds strings at the top; both trim from the end of the history, just before the
 * fixed tail. setUserItems replaces that tail.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;

public class HistoryComboBox extends FixedSizeComboBox<String> {

	private int maxHistory = 10;
	private int maxLength = 40;
	private int fixedItemCount;
	private static final String docPropertyKey;

	/**
	 * The combo box is always editable; the flag only decides whether an empty first item is
	 * added.
	 */
	public HistoryComboBox(boolean editable, String name) {
		super(name);
		setEditable(true);
		if (editable)
			addItem("");
	}

	public HistoryComboBox(int maxLength, int maxHistory, boolean editable, String name) {
		this(maxLength, maxHistory, editable, null, name);
	}

	public HistoryComboBox(int maxLength, int maxHistory, boolean fltr_0, String itemsa[], String name) {
		this(fltr_0, name);
		this.maxLength = maxLength;
		this.maxHistory = maxHistory;
		setMaximumRowCount(Math.max(this.maxHistory, 10));
		if (itemsa != null) {
			// At most half of maxHistory items become fixed; for example, maxHistory 10 with 7
			// items keeps the first 5.
			fixedItemCount = Math.min(itemsa.length, maxHistory / 2);
			for (int i = 0; i < fixedItemCount; ++i)
				addItem(itemsa[i]);
		}
	}

	public String[] getHistoryItems() {
		int count = getItemCount();
		// History items are those before the fixed tail at the end of the list.
		String[] returnValue = new String[count - fixedItemCount];
		for (int i = 0; i < count - fixedItemCount; ++i) {
			returnValue[i] = getItemAt(i);
		}
		return returnValue;
	}

	public String getText() {
		String item = (String) getEditor().getItem();
		return (item == null) ? "" : item;
	}

	public void setUserItems(String[] itemsa) {
		// Each removal at the first fixed index shifts the next fixed item into that index, so the
		// whole old tail goes before the new one is appended.
		int index = getItemCount() - fixedItemCount;
		for (int i = 0; i < fixedItemCount; ++i)
			removeItemAt(index);
		int additions = Math.min(itemsa.length, maxHistory / 2);
		for (int i = 0; i < additions; ++i)
			addItem(itemsa[i]);
		fixedItemCount = additions;
	}

	public void insertItems(String[] strings) {
		int additions;
		if (strings == null)
			additions = 0;
		else
			additions = Math.min(strings.length, maxHistory - fixedItemCount);
		// For example, 9 items, 3 additions and maxHistory 10 remove 2 items from the end of the
		// history; the new strings then go to the top in their given order.
		int removals = Math.max(getItemCount() + additions - maxHistory, 0);
		for (int i = 0; i < removals; ++i)
			removeItemAt(getItemCount() - 1 - fixedItemCount);
		for (int i = 0; i < additions; ++i)
			insertItemAt(strings[i], i);
	}

	public void setText(String text) {
		getEditor().setItem(text);
	}

	public void commitEntry() {
		String item = (String) getEditor().getItem();
		if (item == null)
			return;
		int index = ((DefaultComboBoxModel<String>) getModel()).getIndexOf(item);
		int count = getItemCount();
		// New text is added only if it is non-empty and shorter than maxLength; count includes the
		// fixed items, so trimming starts once the whole list reaches maxHistory.
		if (index < 0) {
			if (item.length() < maxLength && item.length() > 0) {
				if (count >= maxHistory)
					removeItemAt(count - 1 - fixedItemCount);
				insertItemAt(item, 0);
			}
		} else if (index != 0 && index < count - fixedItemCount) {
			String item2 = getItemAt(index);
			removeItemAt(index);
			insertItemAt(item2, 0);
		}
		// The text is selected even when it was not added to the list.
		setSelectedItem(item);
	}

	@Override
	public void updateUI() {
		// Set after super.updateUI so the property lands on the editor that the new UI leaves in
		// place.
		super.updateUI();
		((JTextField)getEditor().getEditorComponent()).getDocument().putProperty(docPropertyKey, Boolean.FALSE);
	}

	static 
	{
		String value = decodeString2(14,toXorChars2(""));
		docPropertyKey = value;
	}

	private static char[] toXorChars2(String value) {
		char[] ret = value.toCharArray();
		if (ret.length == 1) {
			ret[0] ^= 0x4c;
		}
		return ret;
	}

	private static String decodeString2(int xor_key_count, char[] value) {
		int off = 0;
		int len = value.length;
		int var_mul;
		while (off < len) {
			int index = off % 7;
			if (index == 3) {
				var_mul = 77;
			} else if (index == 5) {
				var_mul = 82;
			} else if (index == 1) {
				var_mul = 51;
			} else if (index == 2) {
				var_mul = 10;
			} else if (index == 4) {
				var_mul = 100;
			} else if (index == 0) {
				var_mul = 51;
			} else {
				var_mul = 76;					
			}
			value[off] = (char) (value[off] ^ (xor_key_count ^ var_mul));
			++off;
		}
		return new String(value).intern();
	} 
	
}
