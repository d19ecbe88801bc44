/*
 * Tree whose three constructors pass text alone, a model and text, or a root node and text
 * straight to TruncatingTipTree; it adds no behaviour.
 */
package solsavo.tool;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import unnamed.TruncatingTipTree;

public class TTTree extends TruncatingTipTree
{
    public TTTree(String theText)
    {
        super(theText);
    }
    
    public TTTree(TreeModel aModel, String theText)
    {
        super(aModel,theText);
    }
    
    public TTTree(TreeNode aNode, String theText)
    {
        super(aNode,theText);
    }
    
}
