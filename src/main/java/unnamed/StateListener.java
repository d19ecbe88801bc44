package unnamed;

/** Told of the frames of the thread a debug session shows, and which one is the current frame. */
interface StateListener {
    void stateChanged(ResultEvent event);
}
