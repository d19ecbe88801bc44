package unnamed;

/** Receives a text a debug session made on its own thread. */
interface ResultListener {
    void resultReady(String result);
}
