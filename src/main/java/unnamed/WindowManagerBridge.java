/*
 * Connects a window manager to the main frame. It maps each document to its DocumentWindow,
 * desktop pane and desktop index, and forwards attach, detach, close and activate events.
 */
package unnamed;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

class WindowManagerBridge implements WindowManagerListener {
	final MainFrame frame;
	WindowManagerBridge(MainFrame this_) {
frame = this_;
	}
		
	@Override
	public void onAttached(DocumentView doc, DesktopManager desk) {
	  frame.updateDocument(doc);
	  frame.setDesktopManager(desk);
	}
	
	@Override
	public void onDetached(DocumentView doc, DesktopManager desk) {
		frame.updateDocument(doc);
		// Detaching clears the frame's desktop manager, while attaching sets it to the one passed
		// in.
		frame.setDesktopManager((DesktopManager)null);
	}
	
	@Override
	public JDesktopPane getDesktopPane(DocumentView doc) 
	{
		return frame.getDocumentWindow(doc).desktop;
	}

	@Override
	public JFrame getFrame(DocumentView doc) 
	{
		return frame;
	}

	
	@Override
	public void closeDocument(DocumentView doc) 
	{
		// Close and activate do nothing for a document that has no window.
		DocumentWindow win = frame.getDocumentWindow(doc);
		if (win == null) {
		  return;
		}
		win.controller.closeDocument(doc);
	}

	@Override
	public JInternalFrame createInternalFrame(DesktopManager mngr,
			boolean repaint) {
		return frame.createInternalFrame(mngr, repaint);
	}

	@Override
  public void forgetDocument(DocumentView doc) 
	{
	  // Forgetting removes the document from both the desktop map and the state map.
	  frame.documentDesktops.remove(doc);
	  frame.documentStates.remove(doc);
	}

	@Override
  public void activateDocument(DocumentView doc) 
	{
	  DocumentWindow win = frame.getDocumentWindow(doc);
	  if (win == null) {
	    return;
	  }
	  win.controller.activate();
	}

	@Override
  public void rememberIndex(DocumentView doc, int oldIndex) 
	{
	  int index = oldIndex;
	  // An index out of range falls back to the active desktop if it is below the list size,
	  // otherwise to 0. For example, with an old index of -1 and 3 desktops, an active desktop of
	  // 1 gives 1, and an active desktop of 5 gives 0.
	  if (index < 0 || index >= frame.desktops.size()) {
	    if (frame.activeDesktop < frame.desktops.size()) {
	      index = frame.activeDesktop;
	    }
	    else {
	      index = 0;
	    }
	  }
	  frame.documentDesktops.put(doc, index);
	}
}
