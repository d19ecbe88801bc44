package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Tree over a plugin's model whose root stands for a directory: the root row shows the
 * directory's path.
 */
public class ModelTree extends JTree {
    private final String rootDir;

    public ModelTree(TreeModel model, String rootDir) {
        super(model);
        this.rootDir = rootDir;
    }

    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        if (rootDir != null && value == getModel().getRoot())
            return rootDir;
        return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    }
}
