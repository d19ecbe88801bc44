package unnamed;

import javax.swing.tree.TreePath;

public class SelectPathTask implements Runnable
{
    private TreePath path;
    final MainFrame mainFrame;

    public SelectPathTask(final MainFrame mainFrame, final TreePath path)
    {
        this.mainFrame = mainFrame;
        this.path = path;
    } // end of SelectPathTask(MainFrame, TreePath)

    @Override
    public void run()
    {
        mainFrame.fileTree.setSelectionPath(path);
    } // end of run()
} // end of class SelectPathTask
