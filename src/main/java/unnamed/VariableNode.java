package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/** A node of the debugger's variables tree: an expression node, and the item the tree shows for it. */
class VariableNode extends DefaultMutableTreeNode {
    final ExpressionNode expression;

    VariableNode(ExpressionNode expression) {
        super(expression.createNode(true, false, false, null));
        this.expression = expression;
    }

    VariableDescriptor getItem() {
        return (VariableDescriptor) getUserObject();
    }
}
