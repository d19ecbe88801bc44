package solsavo.viewer.presentation;

/** A confidence formula: a tree of nodes, each giving a number. */
class ConfidenceEQ {
    /** A node of the formula. */
    interface Node {
        double eval();
    }
}
