/*
 * Decides which file the main frame opens after a file is checked. It either opens the given file
 * or falls back to the workspace's file.
 */
package unnamed;

import java.io.File;

class FileActionHandler implements FileHandler {
	final MainFrame frame;
	FileActionHandler(MainFrame this_) {
frame = this_;
	}

	@Override
	public boolean handle(String classesName, File wkFile,
	    boolean isZip1, boolean isZip2, boolean explicitUpdate) {
	  // If the check fails, nothing is opened and false is returned.
	  if (!frame.checkFile(wkFile, classesName, isZip1, isZip2)) {
	    return false;
	  }
	  if (explicitUpdate) {
	    boolean b = frame.openFile(wkFile,
	                                         false, true,
	                                         frame);
	    // When the explicit open fails, the workspace's file is opened instead, but the call still
	    // reports false.
	    if (!b) {
	      handleFile(frame.workspace.getFile());
	      return false;
	    }
	  }
	  else {
	    // Without an explicit update, the given file is not opened; the workspace's file is opened
	    // instead.
	    handleFile(frame.workspace.getFile());
	  }
	  return true;
	}

	@Override
	public void handleFile(File wkFile) {
	  frame.openFile(wkFile, false,
	                                       true, frame);
	}

	@Override
	public void handleEntries(FileEntry[] entries) {
	  frame.openEntries(entries);
	}
	
	
}
