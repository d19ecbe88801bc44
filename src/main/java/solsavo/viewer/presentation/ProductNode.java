/*
 * Expression node giving the product of left and right.
 */
package solsavo.viewer.presentation;

class ProductNode extends BinaryNode {
    ProductNode(ConfidenceEQ.Node l, ConfidenceEQ.Node r) {
        super(l, r);
    }

    @Override
    public double eval() {
        return left.eval() * right.eval();
    }
}
