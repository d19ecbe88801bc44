package unnamed;

/** Told on the event thread that a node of the variables tree shows a new state. */
interface TreeChangeListener {
    void nodeChanged(VariableNode node);
}
