/*
 * Carries the target of one popup menu. DebugMenus.createMenu stores its capabilities, tree panel,
 * path, item, scope and parent component here, and its action handler reads them back through the
 * static getters to run the chosen command. Fields are set only by the constructor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

class MenuContext
{
    private ViewerActions node;
    private ComponentOwner tree;
    private TreePath path;
    private DebugItem info;
    private Scope scope;
    private Component parent;
    
    /**
     * Argument order matches the createMenu call, and info is null when that menu was built
     * without an item.
     */
    MenuContext(final ViewerActions node, final ComponentOwner tree, final TreePath path, final DebugItem info, final Scope scope, final Component parent) {
        super();
        this.node = node;
        this.tree = tree;
        this.path = path;
        this.info = info;
        this.scope = scope;
        this.parent = parent;
    }
    
    static ComponentOwner getTree(final MenuContext mc) {
        return mc.tree;
    }
    
    static DebugItem getInfo(final MenuContext mc) {
        return mc.info;
    }
    
    static ViewerActions getNode(final MenuContext mc) {
        return mc.node;
    }
    
    static TreePath getPath(final MenuContext mc) {
        return mc.path;
    }
    
    static Component getParent(final MenuContext mc) {
        return mc.parent;
    }
    
    static Scope getScope(final MenuContext mc) {
        return mc.scope;
    }
}
