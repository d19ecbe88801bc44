/*
 * Expression node giving left minus right; Java evaluates the left operand before the right one.
 */
package solsavo.viewer.presentation;

class DifferenceNode extends BinaryNode {
    DifferenceNode(ConfidenceEQ.Node l, ConfidenceEQ.Node r) {
        super(l, r);
    }

    @Override
    public double eval() {
        return left.eval() - right.eval();
    }
}
