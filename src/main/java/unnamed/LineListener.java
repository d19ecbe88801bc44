package unnamed;

/** Told of each complete line written to an output panel. */
interface LineListener {
    void lineAdded(String line);
}
