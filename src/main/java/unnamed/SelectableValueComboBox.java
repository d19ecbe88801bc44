/*
 * Unit selector that keeps registered ValueFields showing one stored base amount converted into
 * the selected unit. Each field has a ValueHolder4 holding the base amount and the text last
 * shown, and edited text is folded back into it by converting from the unit it was typed in.
 * Choosing a unit runs refresh, which either reverts the choice with a warning when an edited
 * field is not a number, or converts every field to the new unit.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;

public class SelectableValueComboBox extends UndoComboBox<String> {
	
	private static final String[] strings;
	// Decodes the string table.
	static {
		String[] temp = new String[2];
		java.util.Arrays.fill(temp, "");
		int index = 0;
		String encoded = "";
		int length = encoded.length();
		int seed = 18;
		int readCursor = -1;
		while (length > 0) {
			readCursor++;
			temp[index++] = decodeString9(86,
					SelectableValueComboBox.toCharArrayKeyed(encoded.substring(readCursor, readCursor + seed)));
			readCursor += seed;
			if (readCursor >= length) {
				break;
			}
			seed = encoded.charAt(readCursor);
		}
		strings = temp;
	}

	
	private Map<ValueField, ValueHolder4> selectionStates =
			new HashMap<>();
	
	private ConversionUnit[] values;
	/**
	 * Unit index the fields' current texts are expressed in; refresh changes it only after edited
	 * texts are converted.
	 */
	private int lastSelectedIndex;
	private boolean suppressEvents;
	


	public SelectableValueComboBox(ConversionUnit[] values, String prototypeDisplayValue) {
		super (prototypeDisplayValue);
		// Shallow copy, so later changes to the caller's array do not alter the unit list.
		this.values = values.clone();
		for (ConversionUnit value : this.values) {
			addItem(ConversionUnit.getName(value));
		}
		lastSelectedIndex = 0;
		suppressEvents = false;
		addItemListener((itemEvent) -> {
			if (itemEvent.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			refresh();
		});
		
	}
	
	
	public void register(ValueField field) {
		field.setUnitBox(this);
		ValueHolder4 state = new ValueHolder4(null);
		selectionStates.put(field, state);
	}
	
	public int initialize() {
		return getSelectedIndex();
	}
	
	public double getValue(ValueField field) {
		// Returns 0 when the field's text is not a number; otherwise the holder is synced with the
		// text first.
		if (!hasValidValue(field)) {
			return 0;
		}
		return ValueHolder4.getAmount(selectionStates.get(field));
	}


	public boolean hasValidValue(ValueField field) {
		return updateValue(field);
	}


	public void unregister(ValueField field) {
		field.setUnitBox(null);
		selectionStates.remove(field);
	}


	public void selectAndRefresh(int index) {
		setSelectedIndex(index);
		refresh();
	}


	public void setValue(double value, ValueField field) {
		ValueHolder4 holder =
				selectionStates.get(field);
		ValueHolder4.setAmount(holder, value);
		int index = getSelectedIndex();
		// Display is value * scale - offset rounded to five decimals: value 100, scale 2, offset 1
		// gives 199.0, and updateValue maps it back as (199 + 1) / 2 = 100.
		double real = Math.round((value * ConversionUnit.getScale(values[index]) -
				ConversionUnit.getOffset(values[index])) * 100000) / 100000.0;
		String displayValue = String.valueOf(real);
		field.setText(displayValue);
		ValueHolder4.setText(holder, displayValue);
	}
	
	
	private void refresh() {
		if (suppressEvents) {
			suppressEvents = false;
			return;
		}
		
		int newIndex = getSelectedIndex();
		// Must run before lastSelectedIndex changes so edited texts are read in the old unit.
		ValueField changed = findChangedKey();
		if (changed != null) {
			// Revert the selection; the listener call it triggers is skipped.
			suppressEvents = true;
			setSelectedIndex(lastSelectedIndex);
			OptionDialog.showWarning(this, strings[1] + changed.getText() + strings[0]);
			return;
		}
		lastSelectedIndex = newIndex;
		
		for (Map.Entry<ValueField, ValueHolder4> entry :
				selectionStates.entrySet()) {
			double realValue = ValueHolder4.getAmount(entry.getValue());
			
			setValue(realValue, entry.getKey());
		}
	}


	/**
	 * The first pass returns the first edited field whose text does not parse, leaving every
	 * holder untouched; only when none fails does the second pass store all edited values and
	 * return null.
	 */
	private ValueField findChangedKey() {
		boolean changed = false;
		for (Map.Entry<ValueField, ValueHolder4> entry :
				selectionStates.entrySet()) {
			ValueField key = entry.getKey();
			ValueHolder4 state = entry.getValue();
			String fieldValue = key.getText();
			if (!ValueHolder4.getText(state).equals(fieldValue)) {
				changed = true;
				try {
					Double.parseDouble(fieldValue);
				} catch (NumberFormatException e) {
					return key;
				}
			}
		}
		if (!changed) {
			return null;
		}
		for (Map.Entry<ValueField, ValueHolder4> entry :
				selectionStates.entrySet()) {
			ValueField key = entry.getKey();
			ValueHolder4 state = entry.getValue();
			String fieldValue = key.getText();
			if (ValueHolder4.getText(state).equals(fieldValue)) {
				continue;
			}
			double value;
			try {
				value = Double.parseDouble(fieldValue);
			} catch (NumberFormatException e) {
				value = 0;
			}
			// Converted with the previous unit because the text was typed while it was selected.
			ValueHolder4.setAmount(state, (value + ConversionUnit.getOffset(values[lastSelectedIndex])) /
					ConversionUnit.getScale(values[lastSelectedIndex]));
			ValueHolder4.setText(state, fieldValue);
		}
		return null;
	}


	/**
	 * Returns true for unchanged text or a parsed number, storing the new base amount; false
	 * leaves the holder as it was.
	 */
	private boolean updateValue(ValueField field) {
		ValueHolder4 holder = selectionStates.get(field);
		String newValue = field.getText();
		if (ValueHolder4.getText(holder).equals(newValue)) {
			return true;
		}
		double value;
		try {
			value = Double.parseDouble(newValue);
		} catch (NumberFormatException e) {
			return false;
		}
		ValueHolder4.setAmount(holder, (value + ConversionUnit.getOffset(values[lastSelectedIndex])) /
			ConversionUnit.getScale(values[lastSelectedIndex]));
		ValueHolder4.setText(holder, newValue);
		return true;
	}
	
	/**
	 * Single-char strings get an extra XOR with 28 before decodeString9.
	 */
	private static char[] toCharArrayKeyed(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 28;
		}
		return chars;
	}
	
	/**
	 * Each char is XORed with key and a constant picked by its position mod 7; results are
	 * interned.
	 */
	private static String decodeString9(int key, char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			switch (i % 7) {
				case 0 : chars[i] ^= key ^ 31;  break;
				case 1 : chars[i] ^= key ^ 123; break;
				case 2 : chars[i] ^= key ^ 99;  break;
				case 3 : chars[i] ^= key ^ 103; break;
				case 4 : chars[i] ^= key ^ 44;  break;
				case 5 : chars[i] ^= key ^ 70;  break;
				default: chars[i] ^= key ^ 28;
			}
		}
		return new String(chars).intern();
	}
	
}
