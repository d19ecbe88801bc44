/*
 * Expression-tree leaf that returns the fixed value it was built with on every evaluation.
 */
package solsavo.viewer.presentation;

class ConstantNode implements ConfidenceEQ.Node {
    private double value;

    ConstantNode(double value) {
        this.value = value;
    }

    @Override
    public double eval() {
        return value;
    }
}
