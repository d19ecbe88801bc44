/*
 * Sets up a file chooser around the source-file extension: it installs and selects a filter for
 * that extension and, for SAVE and NEW dialogs, sets a default name from it. Only NEW dialogs
 * without hideOpts get the two option checkboxes; the first starts selected and the second does
 * not. Callers read the checkboxes through the two isXSelected methods. Labels, tooltips and the
 * filter description come from a strings table filled by the static block.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;

public class OptionsFileChooser extends ExtendedFileChooser
{
	public OptionsFileChooser(DialogType dialogType, Component parent)
	{
		// Delegates with hideOpts false, so NEW dialogs show both checkboxes.
		this(dialogType, parent, false);
	} // constructor(DialogType, Component)
	
	public OptionsFileChooser(DialogType dialogType, Component parent, boolean hideOpts)
	{
		super(dialogType, parent, strings[0], EnumSet.noneOf(ChooserOption2.class));
		if (dialogType == DialogType.NEW && !hideOpts) {
			final FormPanel optionsPanel = getOptionsPanel();
			firstOptionBox = new JCheckBox(strings[3]);
			firstOptionBox.setToolTipText(strings[2]);
			firstOptionBox.setSelected(true);
			optionsPanel.add(firstOptionBox, 32793);
			secondOptionBox = new JCheckBox(strings[1]);
			secondOptionBox.setToolTipText(strings[5]);
			optionsPanel.add(secondOptionBox, 32793);
		}
		// The same extension feeds both the default name and the filter.
		final String defExt = SourceFile.getExtension();
		if (dialogType == DialogType.SAVE || dialogType == DialogType.NEW)
			setDefaultName(defExt);
		final ExtensionFilter filter = new ExtensionFilter(defExt,
			strings[4] + defExt + "");
		// Adding the filter and then setting it makes it the active filter when the dialog opens.
		addChoosableFileFilter(filter);
		setFileFilter(filter);
	} // constructor(DialogType, Component, boolean)
	
	/**
	 * Valid only on choosers built as NEW with hideOpts false; otherwise firstOptionBox is null
	 * and this throws NullPointerException.
	 */
	public boolean isFirstOptionSelected() {
		return firstOptionBox.isSelected();
	} // isFirstOptionSelected()
	
	/**
	 * Has the same precondition as isFirstOptionSelected, since both boxes are created in the same
	 * branch.
	 */
	public boolean isSecondOptionSelected() {
		return secondOptionBox.isSelected();
	} // isSecondOptionSelected()

	/**
	 * Both fields stay null unless the NEW-without-hideOpts branch of the constructor created
	 * them.
	 */
	private JCheckBox firstOptionBox;
	private JCheckBox secondOptionBox;
	private static final String[] strings;
    // decodes the string table from two encoded parts with different keys
    static {
        // Fills six entries by walking two encoded parts. Each chunk's length is taken from the
        // character after the previous chunk, and the second part uses its own seed and starting
        // length.
        int index_ = 0;
        int length_ = 6;
        String input_ = "";
        final String[] array_ = new String[length_];
        java.util.Arrays.fill(array_, "");
        int offset_ = -1;
        int branch_ = 7;
        int bound_ = input_.length();
        int seed_ = 57;
        boolean second_ = false;
        while (bound_ > 0) {
            offset_++;
            final String string_ = input_.substring(offset_,
                    offset_ + branch_);
            final char[] chars_ = decodeChars(string_);
            final String value_ = decodeString15(seed_, chars_);
            array_[index_++] = value_;
            offset_ = offset_ + branch_;
            if (offset_ < bound_) {
                branch_ = input_.charAt(offset_);
                continue;
            }
            if (second_) {
                break;
            }
            input_ = "";
            bound_ = input_.length();
            branch_ = 18;
            seed_ = 5;
            offset_ = -1;
            second_ = true;
        }
        strings = array_;
    }

    /**
     * A single-character chunk gets an extra fixed XOR before decodeString15 runs.
     */
    private static char[] decodeChars(final String sChars) {
        final char[] cRet = sChars.toCharArray();
        if (cRet.length == 1)
            cRet[0] ^= 0x1a;
        return cRet;
    }

    /**
     * XORs each character with the seed combined with a seven-position cycling mask and interns
     * the result.
     */
    private static String decodeString15(final int iKey, final char[] vRet) {
        for (int i = 0, l = vRet.length; i < l; i++) {
            vRet[i] = (char) ((vRet[i]) ^ (iKey ^ (i % 7 == 0 ? 114 : i % 7 == 1 ? 33 : i % 7 == 2 ? 121 : i % 7 == 3 ? 48 : i % 7 == 4 ? 54 : i % 7 == 5 ? 25
                    : 26)));
        }
        return new String(vRet).intern();
    }
}
