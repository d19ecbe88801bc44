/*
 * On Enter, opens each path selected in the frame's file tree, in selection order.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.tree.TreePath;

class TreeEnterKeyListener extends KeyAdapter 
{
	final MainFrame mainFrame;

	TreeEnterKeyListener( MainFrame mainFrame )
	{
		this.mainFrame = mainFrame;
	}

	@Override
	public void keyPressed( final KeyEvent e ) 
	{
		if( e.getKeyCode() != KeyEvent.VK_ENTER )
		   return;
		TreePath[] paths = mainFrame.fileTree.getSelectionPaths();
		// JTree returns null rather than an empty array when nothing is selected.
		if( paths == null )
		   return;
		for( TreePath path : paths )
		   mainFrame.openPath( path );
	}
}
