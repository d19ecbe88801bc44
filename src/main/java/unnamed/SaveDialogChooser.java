/*
 * Extends the encoding save dialog with a combo of source roots. Picking a root moves the current
 * directory to that root's directory, or into a subfolder derived from the stored file name when
 * that subfolder exists. configure stores the name, sets the filter, and refills the combo with a
 * null entry followed by every SourceFile. It then hides the extra panel when there are no roots
 * or the filter index is negative or 8. suppressUpdate blocks directory changes while the combo is
 * being rebuilt, so the directory is set once at the end.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JComboBox;

public class SaveDialogChooser extends EncodingFileChooser
{
	public SaveDialogChooser(Component parent, String[] charSets, String defaultEnc)
	{
		// Requests the CHARSET_CHOICE option and passes strings[2] as the fifth base argument.
		super(DialogType.SAVE, parent, charSets, defaultEnc, strings[2],
			  EnumSet.of(ChooserOption.CHARSET_CHOICE), EnumSet.noneOf(ChooserOption2.class));
		final String sourceString = strings[1];
		optionsPanel.addLabel(sourceString, 34561);
		sourceCombo = new ExtendedComboBox<SourceRootItem>(sourceString);
		sourceCombo.setMaximumRowCount(15);
		// Only action events whose command equals strings[0] move the current directory.
		sourceCombo.addActionListener((ActionEvent event) -> {
			String command = event.getActionCommand();
			if (!command.equals(strings[0]))
				return;
			updateCurrentDirectory();
		});
		optionsPanel.add(sourceCombo, 32779);
		optionsPanel.finishLayout();
		// The private panel is laid out first and then nested into the base chooser's options
		// panel.
		getOptionsPanel().add(optionsPanel, 1411);
	} // constructor(Component, String[], String)

	public String getFileName()
	{
		return fileName;
	} // getFileName()

	/**
	 * The entry added with a null SourceFile yields null here, which updateCurrentDirectory treats
	 * as a request for the default directory.
	 */
	public SourceFile getSelectedSourceRoot()
	{
		final Pair<SourceFile, String> sourceRoot = SwingHelper.getSelectedValue(sourceCombo);
		return sourceRoot.a;
	} // getSelectedSourceRoot()

	public void configure(int filterIndex, String fileName, String oldFileName)
	{
		this.fileName = fileName;
		setFilterIndex(filterIndex);
		final List<SourceFile> srcFiles = SourceFile.getAll();
		// Removing and adding items can fire combo action events, so updates are suppressed until
		// the list is complete and the first entry is selected; the explicit call then applies the
		// result once.
		suppressUpdate = true;
		sourceCombo.removeAllItems();
		sourceCombo.addItem(new SourceRootItem(null));
		for (SourceFile srcFile : srcFiles)
			sourceCombo.addItem(new SourceRootItem(srcFile));
		sourceCombo.setSelectedIndex(0);
		suppressUpdate = false;
		updateCurrentDirectory();
		// For example, filterIndex 8 hides the panel even when roots exist.
		if (filterIndex < 0 || filterIndex == 8 || srcFiles.size() == 0)
			optionsPanel.setVisible(false);
		else
			optionsPanel.setVisible(true);
		// oldFileName is resolved against the directory just set by updateCurrentDirectory, so
		// this step has to come after that call.
		if (oldFileName != null) {
			final File file = new File(getCurrentDirectory(), oldFileName);
			setSelectedFile(file);
		}
	} // configure(int, String, String)

	/**
	 * For a root, fileName is treated as a dotted path: "pkg.sub" becomes pkg/sub under the root's
	 * directory and is used only if it exists; otherwise the root directory itself is used.
	 */
	private void updateCurrentDirectory()
	{
		if (suppressUpdate)
			return;
		final SourceFile srcFile = getSelectedSourceRoot();
		File currentDir;
		if (srcFile == null)
			currentDir = UserDirs.getDefaultDirectory();
		else {
			currentDir = srcFile.getDirectory(GENERAL_ROOT_ID);
			if (fileName != null && fileName.length() > 0) {
				final File fileTest = new File(currentDir, fileName.replace('.', File.separatorChar));
				if (fileTest.exists())
					currentDir = fileTest;
			}
		}
		setCurrentDirectory(currentDir);
	} // updateCurrentDirectory()

	private static final int GENERAL_ROOT_ID	   = 94;
	private FormPanel optionsPanel = new FormPanel();
	private JComboBox <SourceRootItem> sourceCombo;
	/**
	 * True only while configure rebuilds the combo.
	 */
	private boolean suppressUpdate;
	/**
	 * Dotted name given to configure; it may be null or empty, in which case no subfolder is
	 * tried.
	 */
	private String fileName;
	private static final String[] strings;
    // decodes the string table
    static {
        // Splits a single encoded part into three entries; each chunk's length is the character
        // after the previous chunk, and the loop stops once the offset reaches the end.
        int index_ = 0;
        int length_ = 3;
        final String input_ = "";
        final String[] array_ = new String[length_];
        java.util.Arrays.fill(array_, "");
        int offset_ = -1;
        int branch_ = 15;
        final int bound_ = input_.length();
        final int seed_ = 24;
        while (bound_ > 0) {
            offset_++;
            final String string_ = input_.substring(offset_,
                    offset_ + branch_);
            final char[] chars_ = decodeChars(string_);
            final String value_ = decodeString14(seed_, chars_);
            array_[index_++] = value_;
            offset_ = offset_ + branch_;
            if (offset_ >= bound_) {
                break;
            }
            branch_ = input_.charAt(offset_);
        }
        strings = array_;
    }

    /**
     * A single-character chunk gets an extra fixed XOR before decodeString14 runs.
     */
    private static char[] decodeChars(final String sChars) {
        final char[] cRet = sChars.toCharArray();
        if (cRet.length == 1)
            cRet[0] ^= 0x38;
        return cRet;
    }

    /**
     * XORs each character with the seed combined with a seven-position cycling mask and interns
     * the result.
     */
    private static String decodeString14(final int iKey, final char[] vRet) {
        for (int i = 0, l = vRet.length; i < l; i++) {
            vRet[i] = (char) ((vRet[i]) ^ (iKey ^ (i % 7 == 0 ? 76 : i % 7 == 1 ? 31 : i % 7 == 2 ? 46 : i % 7 == 3 ? 66 : i % 7 == 4 ? 7 : i % 7 == 5 ? 18
                    : 56)));
        }
        return new String(vRet).intern();
    }
}
