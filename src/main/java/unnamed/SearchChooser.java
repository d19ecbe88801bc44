/*
 * Builds a search dialog on EncodingFileChooser with no radio group, no ChooserOption flags and a
 * help button. It then appends its own controls to the same options panel: a history combo for the
 * search text, a two-entry scope combo, four checkboxes and an editable limit combo. Because
 * NO_LANGUAGE_FILTERS is not passed, the base constructor still adds the language filters. The
 * getters read these controls back, and onShow seeds the search text from the clipboard each time
 * the dialog opens.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class SearchChooser extends EncodingFileChooser {

	/**
	 * Values carried by the two scope entries and returned by getScope.
	 */
	public static final int OPTION_FIRST = 0;
	public static final int OPTION_SECOND = 1;

	private HistoryComboBox searchCombo;
	private JCheckBox matchCaseBox;
	private JCheckBox wrapAroundBox;
	private JCheckBox wholeWordBox;
	private JCheckBox includeSubdirsBox;
	private JComboBox<String> limitCombo;
	private JComboBox<LabeledValue> scopeCombo;

	public SearchChooser(Component parent) {
		super(DialogType.SEARCH, parent, null, null, null,
				EnumSet.noneOf(ChooserOption.class),
				EnumSet.of(ChooserOption2.HELP_BUTTON));
		// Both files and directories can be picked as the search target.
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		final FormPanel panel = getOptionsPanel();
		panel.addLabel(decodedStrings4[6], 34329);
		searchCombo = new HistoryComboBox(true, decodedStrings4[9]);
		panel.add(new ComboBoxPanel(searchCombo), 33819);
		panel.addLabel(decodedStrings4[10], 34329);
		scopeCombo = new FixedSizeComboBox<LabeledValue>(decodedStrings4[7]);
		scopeCombo.addItem(new LabeledValue(OPTION_FIRST, decodedStrings4[2]));
		scopeCombo.addItem(new LabeledValue(OPTION_SECOND, decodedStrings4[0]));
		panel.add(scopeCombo, 32793);
		// Match case starts checked; the other three boxes start cleared.
		matchCaseBox = new JCheckBox(decodedStrings4[8], true);
		panel.add(matchCaseBox, 33817);
		wrapAroundBox = new JCheckBox(decodedStrings4[3], false);
		panel.add(wrapAroundBox, 33817);
		wholeWordBox = new JCheckBox(decodedStrings4[12], false);
		panel.add(wholeWordBox, 33817);
		includeSubdirsBox = new JCheckBox(decodedStrings4[4], false);
		panel.add(includeSubdirsBox, 32793);
		panel.addLabel(decodedStrings4[13], 33817);
		limitCombo = new FixedSizeComboBox<String>(decodedStrings4[11]);
		limitCombo.addItem(decodedStrings4[5]);
		limitCombo.addItem(decodedStrings4[14]);
		limitCombo.addItem(decodedStrings4[1]);
		// The third entry is selected by default, and the combo is editable so the user can type
		// any limit.
		limitCombo.setSelectedIndex(2);
		limitCombo.setEditable(true);
		panel.add(limitCombo, 33819);
	}

	public int getScope() {
		// Returns the int stored in the selected LabeledValue, OPTION_FIRST or OPTION_SECOND.
		return SwingHelper.getSelectedValue(scopeCombo).value;
	}

	public int getLimit() {
		final String limitStr = SwingHelper.getSelectedString(limitCombo);
		int limit = -1;
		try {
			// Text 50 gives 50; text that is not an integer, or a null selection, throws
			// NumberFormatException and leaves -1.
			limit = Integer.parseInt(limitStr);
		}
		catch(final NumberFormatException ex){
			// Do nothing
		}
		return limit;
	}

	public boolean isIncludeSubdirs() {
		return includeSubdirsBox.isSelected();
	}

	public String getSearchText()
	{
		return searchCombo.getText();
	}

	public boolean isWrapAround() {
		return wrapAroundBox.isSelected();
	}

	public boolean isMatchCase() {
		return matchCaseBox.isSelected();
	}

	public boolean isWholeWord() {
		return wholeWordBox.isSelected();
	}

	@Override
	public void onShow(boolean show) {
		super.onShow(show);
		if (show) {
			// Clipboard text, when present, replaces the search entry each time the dialog is
			// shown.
			final String lastSearch = ClipboardUtils.readText(getToolkit());
			try {
				if (lastSearch != null) {
					this.searchCombo.setSelectedItem(lastSearch);
				}
			} catch (NumberFormatException ex) {
				// toRuntime returns the same exception, so it is rethrown unchanged.
				throw toRuntime(ex);
			}
			// Focusing the editor and selecting all of its text lets typing replace the prefilled
			// text; the cast expects the editor component to be a JTextField.
			searchCombo.getEditor().getEditorComponent().requestFocusInWindow();
			((JTextField) searchCombo.getEditor().getEditorComponent()).selectAll();
		}
	}

	private static NumberFormatException toRuntime(NumberFormatException ex) {
		return ex;
	}

	public void clearHistory() {
		searchCombo.commitEntry();
	}

	private static final String[] decodedStrings4;
	static {
		String[] arr = new String[15];
		java.util.Arrays.fill(arr, "");
		int idx = 0;
		String data = "";
		int len = data.length();
		int step = 18;
		int pos = -1;
		int key = 115;
		boolean lastPart = false;
		// Two blocks, keyed 115 and then 83; each char is XORed by its index mod 7, as in the
		// other choosers.
		while(len > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + step).toCharArray();
			if(chars.length == 1) chars[0] ^= 127;
			int i = 0;
			while(chars.length > i) {
				char c = chars[i];
				switch(i%7) {
				case 0:
					c ^= key ^ 73;
					break;
				case 1:
					c ^= key ^ 71;
					break;
				case 2:
					c ^= key ^ 97;
					break;
				case 3:
					c ^= key ^ 19;
					break;
				case 4:
					c ^= key ^ 28;
					break;
				case 5:
					c ^= key ^ 10;
					break;
				default:
					c ^= key ^ 127;
				}
				chars[i] = c;
				i++;
			}
			String s = new String(chars).intern();
			arr[idx++] = s;
			pos += step;
			if(pos < len) {
				step = data.charAt(pos);
				continue;
			}
			if(lastPart)
				break;
			// The second block is decoded with its own key
			data = "";
			len = data.length();
			step = 21;
			pos = -1;
			key = 83;
			lastPart = true;
		}
		decodedStrings4 = arr;
	}
}
