/*
 * Adds an options panel to the file chooser whose contents depend on the ChooserOption flags: an
 * optional radio group, a binary/text pair, a charset combo with a BOM checkbox in save dialogs, a
 * language combo, and per-language file filters. The constructor builds these in that order.
 * Listeners tie the controls together: choosing binary disables the charset combo, and any charset
 * change re-runs updateBomState. getLanguageIndex, getEncoding, getSelectedCharset and
 * isBomSelected return fallback values when their control was not created.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.nio.charset.Charset;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

// FileChooser with encoding, language, radio/combo controls
public class EncodingFileChooser extends ExtendedFileChooser {

	private ButtonGroup radioGroup;
	private JRadioButton binaryRadio;
	private JRadioButton textRadio;
	/**
	 * Stays null unless CHARSET_CHOICE is set; the binary/text listener and updateBomState read it
	 * at event time.
	 */
	private JComboBox<CharsetOption> charsetCombo;
	/**
	 * Created only for SAVE dialogs that have a charset combo, so each use checks it for null.
	 */
	private JCheckBox bomCheckBox;
	/**
	 * Its first item is a non-language entry, which getLanguageIndex offsets by one.
	 */
	private JComboBox<String> languageCombo;

	public EncodingFileChooser(DialogType dialogType, Component parent, String title, String[] radioOptions, String defaultOption, String radioGroupLabel, EnumSet<ChooserOption> options, EnumSet<ChooserOption2> option2s){
		super(dialogType, parent, title, option2s);

		final FormPanel panel = getOptionsPanel();
		boolean hasBinaryRadio = options.contains(ChooserOption.BIN_TEXT_CHOICE);
		boolean hasCharsetCombo = options.contains(ChooserOption.CHARSET_CHOICE);
		boolean hasLanguageCombo = options.contains(ChooserOption.LANGUAGE_CHOICE);

		// Primary radio group
		if(radioOptions != null){
			panel.addLabel(radioGroupLabel, 34329);
			radioGroup = new ButtonGroup();
			for(int i = 0; i < radioOptions.length; i++){
				int padding = 1024;
				// The last radio drops the 1024 bit when a charset or language combo follows it in
				// the panel.
				if(i + 1 >= radioOptions.length && (hasLanguageCombo || hasCharsetCombo)){
					padding = 0;
				}
				// A radio starts selected when its label equals defaultOption.
				final JRadioButton radio = new JRadioButton(radioOptions[i], radioOptions[i].equals(defaultOption));
				radio.setMargin(new Insets(0, 0, 0, 0));
				// The label doubles as the action command, so getSelectedCommand returns the label
				// text.
				radio.setActionCommand(radioOptions[i]);
				radioGroup.add(radio);
				panel.add(radio, 0x8019 | padding);
			}
		}

		// Binary/Text choice
		if(hasBinaryRadio){
			panel.addLabel(decodedStrings2[4], 33817);
			final ButtonGroup formatGroup = new ButtonGroup();
			binaryRadio = new JRadioButton(decodedStrings2[2], true);
			// Shared by both radios: the charset combo is enabled only while text is selected, and
			// the BOM state follows. The null check is needed because the combo exists only with
			// CHARSET_CHOICE.
			final ActionListener binaryTextActionListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if(charsetCombo != null){
						charsetCombo.setEnabled(textRadio.isSelected());
						updateBomState();
					}
				}
			};
			binaryRadio.setMargin(new Insets(0, 0, 0, 0));
			binaryRadio.addActionListener(binaryTextActionListener);
			formatGroup.add(binaryRadio);

			// Both format radios sit in a nested panel that is added as a single cell of the
			// options panel.
			final FormPanel tmpPanel = new FormPanel();
			tmpPanel.add(binaryRadio, 0x8818 | (hasCharsetCombo || hasLanguageCombo ? 1024 : 0));

			textRadio = new JRadioButton(decodedStrings2[1], false);
			textRadio.setMargin(new Insets(0, 0, 0, 0));
			textRadio.addActionListener(binaryTextActionListener);
			formatGroup.add(textRadio);
			tmpPanel.add(textRadio, 0x8019 | (hasCharsetCombo || hasLanguageCombo ? 1024 : 0));
			panel.add(tmpPanel, 33817);
		}

		// Character encoding choice
		if(hasCharsetCombo){
			String charsetToolTipText = decodedStrings2[5];
			panel.addLabel(charsetToolTipText, 33817);
			charsetCombo = new FixedSizeComboBox<CharsetOption>(charsetToolTipText);
			final int padding = 1024;
			// The combo drops the 1024 bit only when a language combo follows it directly; in SAVE
			// dialogs the BOM checkbox comes next, so the combo keeps the bit.
			panel.add(charsetCombo, 0x8019 | (hasLanguageCombo && dialogType != DialogType.SAVE  ? 0 : padding));
			addCharsetItems(charsetCombo);
			if(dialogType == DialogType.SAVE){
				bomCheckBox = new JCheckBox(decodedStrings2[3]);
				// The checkbox in turn drops the bit when the language combo follows it.
				panel.add(bomCheckBox, 0x8019 | (hasLanguageCombo ? 0 : padding));
			}
			if (bomCheckBox != null) {
				charsetCombo.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						// A selection change fires DESELECTED for the old item and SELECTED for
						// the new one; only the latter triggers a BOM update.
						if(e.getStateChange() != ItemEvent.SELECTED)
							return;
						updateBomState();
					}
				});
			}
			// Sets the initial BOM enablement for the first charset item; it returns at once when
			// there is no checkbox.
			updateBomState();
		}

		// Language choice
		if(hasLanguageCombo) {
			String languageToolTip = decodedStrings2[7];
			panel.addLabel(languageToolTip, 33817);
			languageCombo = new FixedSizeComboBox<String>(languageToolTip);
			languageCombo.setMaximumRowCount(10);
			panel.add(languageCombo, 33817);
			// Placeholder at index 0, ahead of languages 0 to n-1 from ColorUtils2.
			languageCombo.addItem(decodedStrings2[0]);
			for(int i = 0, n = ColorUtils2.getLanguageCount(); i < n; i++)
				languageCombo.addItem(ColorUtils2.getLanguageName(i));
		}

		if(!options.contains(ChooserOption.NO_LANGUAGE_FILTERS)){
			boolean wide = options.contains(ChooserOption.WIDE_FILTERS);
			// filterFor(-2) is added before the per-language filters.
			addFilter(ItemFactory.filterFor(-2));
			for(int i = 0, n = ColorUtils2.getLanguageCount(); i < n; i++) {
				// Index 8 gets no filter of its own
				if (i == 8)
					continue;
				// WIDE_FILTERS selects the wide variant for every language filter.
				addFilter(wide ? ItemFactory.wideFilterFor(i) : ItemFactory.filterFor(i));
			}
		}
				
		// Starts on the accept-all filter rather than the last filter added.
		setFileFilter(getAcceptAllFileFilter());
	}
	public EncodingFileChooser(DialogType dialogType, Component parent, String[] radioOptions, String defaultOption, String radioGroupLabel, EnumSet<ChooserOption> options, EnumSet<ChooserOption2> option2s) {
		// Uses decodedStrings2[6] as the dialog title.
		this(dialogType, parent, decodedStrings2[6], radioOptions, defaultOption, radioGroupLabel, options,
				option2s);
	}

	private static void addCharsetItems(JComboBox<CharsetOption> charsetCombo) {
		for(CharsetOption opt : CharsetUtil.getCharsetOptions()){
			charsetCombo.addItem(opt);
		}
	}

	public boolean isBomSelected() {
		if(bomCheckBox == null)
			return false;
		return bomCheckBox.isSelected();
	}

	// Resolve selected charset or fallback
	public Charset getEncoding(Charset fallback){
		// Without a charset combo, the caller's fallback wins, or PrefsModel's default when the
		// fallback is null.
		if(charsetCombo == null)
			return fallback != null ? fallback : PrefsModel.getDefaultCharset();
		final CharsetOption selectedItem = SwingHelper.getSelectedValue(charsetCombo);
		// The option decides how the fallback is applied; getSelectedCharset instead returns
		// getCharset() with no fallback.
		return selectedItem.resolveCharset(fallback);
	}

	public int getLanguageIndex() {
		if(languageCombo == null)
			return -1;
		// Example: item 0 gives -1, the same value as when no combo exists; item 3 gives language
		// 2.
		return languageCombo.getSelectedIndex() - 1; // first item is not a language
	}

	public Charset getSelectedCharset() {
		// Returns null when the dialog has no charset combo.
		if(charsetCombo == null)
			return null;
		final CharsetOption selectedItem = SwingHelper.getSelectedValue(charsetCombo);
		return selectedItem.getCharset();
	}

	public String getSelectedCommand() {
		return radioGroup.getSelection().getActionCommand();
	}

	public boolean isBinarySelected() {
	       return binaryRadio.isSelected();
	}

	public void setEncoding(Charset charset, boolean addUnicodeBOM){
		// A new CharsetOption is built, so JComboBox.setSelectedItem must find an equal item in
		// the list; with no equal item, the non-editable combo keeps its current selection.
		final CharsetOption charsetOption = new CharsetOption(charset);
		charsetCombo.setSelectedItem(charsetOption);
		if(bomCheckBox != null) {
			bomCheckBox.setSelected(addUnicodeBOM);
		}
	}

	public void setFilterIndex(int index) {
		// Index 8 and negative indexes map to accept-all, mirroring the constructor, which adds no
		// filter for language 8.
		if(index < 0 || index == 8)
			setFileFilter(getAcceptAllFileFilter());
		else
			setFileFilter(ItemFactory.filterFor(index));
	}

	public void setRadioSelected(boolean selected){
		// Passes the flag to SwingHelper.setGroupEnabled together with the radio group.
		SwingHelper.setGroupEnabled(radioGroup, selected);
	}

	public void setSelectedCommand(String command) {
		SwingHelper.selectByText(radioGroup, command);
	}

	// Switch between binary and text mode selection
	public void setBinaryMode(boolean selected){
		if(selected){
			binaryRadio.setSelected(true);
		}
		else
		{
			// setSelected does not fire action listeners, so the charset combo's enabled state is
			// not updated by this call.
			textRadio.setSelected(true);
		}
	}

	// Enables the BOM checkbox only when the selected charset has a BOM
	private void updateBomState() {
		if(bomCheckBox == null)
			return;
		// A disabled charset combo, as in binary mode, also disables the checkbox.
		if(!charsetCombo.isEnabled()) {
			bomCheckBox.setEnabled(false);
			return;
		}
		final CharsetOption selectedOption = SwingHelper.getSelectedValue(charsetCombo);
		// resolveCharset(null) gives the charset to test; the checkbox is enabled when bomFor
		// returns non-null for it.
		final Charset charset = selectedOption.resolveCharset(null);
		bomCheckBox.setEnabled(CharsetUtil.bomFor(charset) != null);
	}

	/**
	 * Titles and labels indexed 0 to 7 by the constructors. The static block below fills it from
	 * two blocks, each XORed with its own key.
	 */
	private static final String[] decodedStrings2;
	static {
		String[] arr = new String[8];
		java.util.Arrays.fill(arr, "");
		int idx = 0;
		String data = "";
		int len = data.length();
		int step = 9;
		int pos = -1;
		int key = 72;
		boolean lastPart = false;
		// Each char is XORed with key combined with a constant picked by its index mod 7; a
		// one-char chunk gets an extra XOR first.
		while(len > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + step).toCharArray();
			if(chars.length == 1) chars[0] ^= 91;
			int i = 0;
			while(chars.length > i) {
				char c = chars[i];
				switch(i%7) {
				case 0:
					c ^= key ^ 15;
					break;
				case 1:
					c ^= key ^ 57;
					break;
				case 2:
					c ^= key ^ 84;
					break;
				case 3:
					c ^= key ^ 16;
					break;
				case 4:
					c ^= key ^ 74;
					break;
				case 5:
					c ^= key ^ 98;
					break;
				default:
					c ^= key ^ 91;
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
			step = 4;
			pos = -1;
			key = 61;
			lastPart = true;
		}
		decodedStrings2 = arr;
	}
}
