/*
 * Builds a multi-selection dialog that accepts both files and directories and adds two checkboxes,
 * one for recursion and one for a forced-encoding flag. When an action with the matching command
 * fires, it gathers the selected files that match a name suffix and passes them to a search task.
 * Control runs from the action listener to collectFiles, which sends each selected entry through
 * collectRecursively, and then to startSearchTask, which asks for confirmation before running a
 * CommandFinishListener. The wait cursor is pushed before collection starts and popped once the
 * task has been started. A static block fills the strings table that supplies the labels, title,
 * command and suffix.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import solsavo.tool.PostExecData;

public class FileSearchChooser extends EncodingFileChooser
{
	public FileSearchChooser(Component parent)
	{
		super(DialogType.SEARCH, parent, null, null, null, EnumSet.noneOf(ChooserOption.class),
			  EnumSet.noneOf(ChooserOption2.class));
		// Directories must be selectable because collectRecursively descends into them, while
		// plain files are filtered by suffix.
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		setSearchText(strings[7]);
		setMultiSelectionEnabled(true);
		final FormPanel optionsPanel = getOptionsPanel();
		// Both checkboxes start selected, and their states are read only when the approve command
		// fires, not at construction.
		final JCheckBox recurseCheck = new JCheckBox(strings[1], true);
		optionsPanel.add(recurseCheck, 33817);
		final JCheckBox forceEncCheck = new JCheckBox(strings[5], true);
		optionsPanel.add(forceEncCheck, 33817);
		finishLayout();
		getDialog().setTitle(strings[4]);
		setApproveButtonText(strings[2]);
		setApproveButtonMnemonic('C');
		setApproveButtonToolTipText(strings[8]);
		setFilterIndex(3);
		// The listener receives every action command, and only the one equal to strings[3]
		// triggers collection.
		addActionListener((ActionEvent event) -> {
			String command = event.getActionCommand();
			if (command.equals(strings[3])) {
				WaitCursor.pushWaitCursor();
				File[] selFiles = getSelectedFiles();
				// A fresh list is built for each approval, so results from earlier searches never
				// accumulate.
				List<File> fileList = new ArrayList<File>();
				collectFiles(fileList, selFiles, recurseCheck.isSelected());
				startSearchTask(fileList, forceEncCheck.isSelected());
				WaitCursor.popWaitCursor();
			}
		});
	} // constructor()

	/**
	 * Returns without doing anything when confirmAction reports false; otherwise it builds a
	 * CommandFinishListener over the list and calls its onPostExec directly with a PostExecData
	 * made from 0, false, false.
	 */
	private void startSearchTask(List<File> fileList, boolean forceEnc)
	{
		if (!ClassPathRegistry.confirmAction(0, this, null,
											 strings[0], true))
			return;
		new CommandFinishListener(this, forceEnc, fileList).onPostExec(new PostExecData
				(0, false, false));
	} // startSearchTask(List<File>, boolean)

	private void collectFiles(List<File> fileList, File[] files, boolean recurse)
	{
		// One visited set is shared across all selected roots, so a directory reached from two
		// selections is walked only once; files are not recorded in it.
		Set<File> visitedSet = new HashSet<File>();
		for (File file : files)
			collectRecursively(visitedSet, fileList, file, recurse);
	} // collectFiles(List<File>, File[], boolean)

	/**
	 * A file is added only when its name ends with strings[6], ignoring case, and a directory is
	 * listed one level deep. With recurse off, a selected directory still contributes its direct
	 * matching files, but its subdirectories are skipped by the loop below. For example, selecting
	 * A that contains file x and subdirectory B yields only x.
	 */
	private void collectRecursively(Set<File> visitedSet, List<File> fileList, File file, boolean recurse)
	{
		if (file.isDirectory()) {
			// The else binds to the inner if, so a directory is marked visited only when
			// recursing; without recursion only selected roots reach this point, so no cycle can
			// form.
			if (recurse)
				if (visitedSet.contains(file))
					return;
				else
					visitedSet.add(file);
		} else {
			if (StringUtils.endsWithIgnoreCase(file.getName(), strings[6]))
				fileList.add(file);
			return;
		}
		File[] files = file.listFiles();
		// listFiles returns null when the path cannot be listed, and such a directory is skipped
		// silently.
		if (files == null)
			return;
		for (File nextFile : files)
			if (!nextFile.isDirectory() || recurse)
				collectRecursively(visitedSet, fileList, nextFile, recurse);
	} // collectRecursively(Set<File>, List<File>, File, boolean)
	/**
	 * Filled once by the static block; every index used above must stay within its nine entries.
	 */
	private static final String[] strings;
    // decodes the string table from two encoded parts with different keys
    static {
        // Walks encStrings in chunks, where each chunk's length is the character that follows the
        // previous chunk. When the first part runs out, the loop switches once to a second part
        // with its own key and starting length.
        int nextId = 0;
        final String[] decoded = new String[9];
        java.util.Arrays.fill(decoded, "");
        String encStrings = "";
        int length = encStrings.length();
        int chunkLength = 11;
        int key = 74;
        int offset = -1;
        boolean lastPart = false;
        while (length > 0) {
            offset++;
            decoded[nextId++] = decodeString13(key, decodeChars(encStrings.substring(
                    offset, offset + chunkLength)));
            offset += chunkLength;
            if (offset < length) {
                chunkLength = encStrings.charAt(offset);
                continue;
            }
            if (lastPart)
                break;
            encStrings = "";
            length = encStrings.length();
            chunkLength = 5;
            key = 42;
            offset = -1;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * A single-character chunk gets an extra XOR with a fixed mask before the positional XOR in
     * decodeString13.
     */
    private static char[] decodeChars(final String sChars) {
        final char[] cRet = sChars.toCharArray();
        if (cRet.length == 1)
            cRet[0] ^= 0x17;
        return cRet;
    }

    /**
     * XORs each character with the key combined with a mask that cycles over seven positions, then
     * interns the result.
     */
    private static String decodeString13(final int iKey, final char[] vRet) {
        for (int i = 0, l = vRet.length; i < l; i++) {
            vRet[i] = (char) ((vRet[i]) ^ (iKey ^ (i % 7 == 0 ? 127 : i % 7 == 1 ? 82 : i % 7 == 2 ? 82 : i % 7 == 3 ? 101 : i % 7 == 4 ? 62 : i % 7 == 5 ? 111
                    : 23)));
        }
        return new String(vRet).intern();
    }
}
