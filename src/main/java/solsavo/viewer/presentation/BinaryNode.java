/*
 * Base for two-operand expression nodes; each subclass combines the results of evaluating left and
 * right.
 */
package solsavo.viewer.presentation;

abstract class BinaryNode implements ConfidenceEQ.Node {
    public ConfidenceEQ.Node left;
    public ConfidenceEQ.Node right;

    BinaryNode(ConfidenceEQ.Node l, ConfidenceEQ.Node r) {
        left = l;
        right = r;
    }
}
