package unnamed;

/** Told when a debug session starts, ends, gets busy or idle, and of its errors and messages. */
interface SessionStateListener {
    void onStart(TaskEvent event);

    void onDebugDone(TaskEvent event);

    void onBusyStateChanged(TaskEvent event);

    void onError(TaskEvent event);

    void onMessage(TaskEvent event);
}
