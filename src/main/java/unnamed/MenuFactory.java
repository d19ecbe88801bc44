/*
 * Builds a popup menu for a tree path and item, taking the same parameters as
 * DebugMenus.createMenu.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public interface MenuFactory
{
    JPopupMenu createMenu(final ViewerActions capabilities, final ComponentOwner treePanel, final TreePath path, final DebugItem item, boolean noViews, final Scope scope, final Component parent);
}
