/*
 * Runnable that, when run, replaces the tree's selection with the stored path.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreePathSelector implements Runnable
{
	private TreePath path;
	private JTree tree;

	public TreePathSelector(JTree tree, TreePath path)
	{
		this.tree = tree;
		this.path = path;
	}

	@Override
	public void run()
	{
		tree.setSelectionPath(path);
	}
}
