package unnamed;

/** Receives, on the debug session's thread, the node of an expression it evaluated. */
interface ItemVisitor {
    void visit(ExpressionNode node);
}
