/*
 * Layers display and filter behaviour over BaseFileChooser. Icons come from FileEntryFactory, and
 * names of files that SourceFile marks special get a suffix. Filter extensions for ItemFactory
 * filters are built from the filter's own list. Rescanning first clears the NameDialog cache and
 * refreshes the basic UI's directory model, and only then runs the base rescan.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.plaf.basic.BasicFileChooserUI;

// Extends base chooser with extended icon/name handling and filter support.
public class ExtendedFileChooser extends BaseFileChooser {

	public ExtendedFileChooser(Component parent, String dialogTitle, EnumSet<ChooserOption2> options, String approveButtonText, String approveButtonToolTipText, char approveButtonMnemonic, String defaultFileExt, final String initialItem, boolean multiSelectionEnabled){
		super(parent, null, dialogTitle, options, approveButtonText, approveButtonToolTipText, approveButtonMnemonic, defaultFileExt, initialItem, multiSelectionEnabled);
	}
	public ExtendedFileChooser(DialogType dialogType, Component parent, String defaultFileName){
		super(dialogType, parent, defaultFileName);
	}
	public ExtendedFileChooser(DialogType dialogType, Component parent, String defaultFileName, EnumSet<ChooserOption2> options){
		// Passes null as the approve button text.
		super(dialogType, parent, defaultFileName, options, null);
	}
	public ExtendedFileChooser(DialogType dialogType, Component parent, String defaultFileName, EnumSet<ChooserOption2> options, String approveButtonText){
		super(dialogType, parent, defaultFileName, options, approveButtonText);
	}

	@Override
	public Icon getIcon(File f) { // Return null for null file
		// The icon depends on the current icon mode as well as on the file.
		return f == null ? null : FileEntryFactory.forFile(f, getIconMode());
	}

	@Override
	public String getName(File f) { // Append a suffix to the names of marked files
		String fileName = super.getName(f);
		if(!SourceFile.isSpecial(f))
			return fileName;
		// Uses reference identity: only the exact File object returned by getSelectedFile
		// qualifies for the plain-name check.
		if(f == getSelectedFile())
			{
			// Keep the plain name when asked from a particular caller
			StackTraceElement[] st = Thread.currentThread().getStackTrace();
	        if(st.length > 1)
	          {
	          int offset = 2;
	          // Frame 2 is inspected normally; when frame 0's method name differs from
	          // decodedStrings[2], frame 1 is inspected instead.
	          if(st[0] != null && !st[0].getMethodName().equals(decodedStrings[2]))
	            {
	            offset--;
	            }
	          // A match with decodedStrings[1] returns the name without the suffix.
	          if(st.length > offset && st[offset] != null && st[offset].getMethodName().equals(decodedStrings[1]))
	            {
	            return fileName;
	            }
	          }
	        }
		// Every other special file name, including the selected file when asked by other callers,
		// ends with decodedStrings[0].
		return fileName + decodedStrings[0];
	}

	// Return the current filter, else the accept-all filter, else a default one
	public FileFilter getEffectiveFileFilter(){
		final FileFilter fileFilter = getFileFilter();
		if(fileFilter != null)
			return fileFilter;
		final FileFilter allFilesFilter = getAcceptAllFileFilter();
		if(allFilesFilter != null)
			return allFilesFilter;
		// Reached only when both the current filter and the accept-all filter are null.
		return ItemFactory.filterFor(-1);
	}

	@Override
	public void rescanCurrentDirectory(){
		// The NameDialog cache is cleared before any listing is refreshed.
		NameDialog.clearCache();
		final FileChooserUI ui = getUI();
		if(ui instanceof BasicFileChooserUI){
			BasicDirectoryModel dirModel = ((BasicFileChooserUI)ui).getModel();
			// validateFileCache reloads the basic UI's file list for the current directory before
			// the base rescan.
			dirModel.validateFileCache();
		}
		super.rescanCurrentDirectory();
	}

	private static final String[] decodedStrings;
	static {
		String[] arr = new String[3];
		java.util.Arrays.fill(arr, "");
		int idx = 0;
		String data = "";
		int len = data.length();
		int step = 4;
		int pos = -1;
		// Single block with a fixed key of 117; after each chunk, the next char gives the
		// following chunk's length.
		while(len > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + step).toCharArray();
			if(chars.length == 1) chars[0] ^= 4;
			int key = 117;
			int i = 0;
			while(chars.length > i) {
				char c = chars[i];
				switch(i%7) {
				case 0:
					c ^= key ^ 123;
					break;
				case 1:
					c ^= key ^ 101;
					break;
				case 2:
					c ^= key ^ 125;
					break;
				case 3:
					c ^= key ^ 72;
					break;
				case 4:
					c ^= key ^ 101;
					break;
				case 5:
					c ^= key ^ 123;
					break;
				default:
					c ^= key ^ 4;
				}
				chars[i] = c;
				i++;
			}
			String s = new String(chars).intern();
			arr[idx++] = s;
			pos += step;
			if(pos >= len)
				break;
			step = data.charAt(pos);
		}
		decodedStrings = arr;
	}

	@Override
	protected List<String> getFilterExtensions(FileFilter filter) {
		if (!(filter instanceof ItemFactory)) {
			return super.getFilterExtensions(filter);
		}
		final List<String> exts = new ArrayList<String>();
		for (final String f : ((ItemFactory) filter).getExtensions()) {
			// String concatenation turns a null extension into the text null.
			exts.add("" + f);
		}
		if (exts.size() > 0) {
			// Repeat the first extension at the end.
			exts.add(exts.get(0));
		}
		return exts;
	}
}
