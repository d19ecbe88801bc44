/*
 * Builds a tree that registers itself for tool tips when constructed and, for each mouse position,
 * compares the row's bounds with the visible rectangle; the tip text comes from
 * convertValueToText, so it reads like the row's own label.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** A tree whose tool tip is the text of the row under the mouse when the view cuts that row off. */
public class TruncatingTipTree extends JTree {

	/** An empty tree. */
	public TruncatingTipTree(String accessibleName) {
		this((TreeModel) null, accessibleName);
	}

	public TruncatingTipTree(TreeModel model, String accessibleName) {
		super(model);
		getAccessibleContext().setAccessibleName(accessibleName);
		// Without registering, the shared tool-tip manager never asks this tree for its tip,
		// because no fixed tip text is set.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public TruncatingTipTree(TreeNode root, String accessibleName) {
		super(root);
		getAccessibleContext().setAccessibleName(accessibleName);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		int row = getRowForLocation(event.getX(), event.getY());
		Rectangle bounds = row < 0 ? null : getRowBounds(row);
		// No tip when the mouse is over no row (-1) or the row fits in view; e.g. a row 300 px
		// wide in a 200 px view gets one.
		if (bounds == null || getVisibleRect().contains(bounds))
			return null;
		TreePath path = getPathForRow(row);
		Object value = path.getLastPathComponent();
		return convertValueToText(value, isRowSelected(row), isExpanded(row), getModel().isLeaf(value), row, false);
	}

	@Override
	public void updateUI() {
		// This runs again on every look-and-feel change, so the call repeats for each new UI
		// delegate.
		super.updateUI();
		SwingHelper.mirrorKeyBindings(this);
	}
}
