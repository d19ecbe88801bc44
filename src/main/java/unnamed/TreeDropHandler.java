package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

// Handles file drops onto the tree and selects the drop target while dragging.
class TreeDropHandler implements FileDropHandler
{
    final MainFrame mainFrame;

    TreeDropHandler(final MainFrame mainFrame)
    {
        this.mainFrame = mainFrame;
    } // end of TreeDropHandler(MainFrame)

    @Override
    public void dropFiles(final List<File> droppedFiles, final Point location)
    {
        final TreePath path = mainFrame.fileTree.getClosestPathForLocation(location.x, location.y);

        if (path == null || path.getPathCount() < 2) return;

        SwingUtilities.invokeLater(() -> mainFrame.handleTreeDrop(droppedFiles, path));
    } // end of dropFiles(List<File>, Point)

    @Override
    public boolean canDropAt(final Point location)
    {
        final TreePath path = mainFrame.fileTree.getClosestPathForLocation(location.x, location.y);

        if (path == null || path.getPathCount() < 2) return false;

        final JTree.DynamicUtilTreeNode treeNode = (JTree.DynamicUtilTreeNode)path.getLastPathComponent();
        final Object userObject = treeNode.getUserObject();
        
        // Source files and tree entries are selected themselves; any other node selects its parent.
        if (userObject instanceof SourceFile || userObject instanceof TreeUserObject)
            mainFrame.fileTree.setSelectionPath(path);
        else
            mainFrame.fileTree.setSelectionPath(path.getParentPath());

        return true;
    } // end of canDropAt(Point)
} // end of class TreeDropHandler
