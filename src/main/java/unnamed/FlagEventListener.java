package unnamed;

/** Told when the program of a debug session starts running ({@link FlagEvent#isEnabled()}) or stops. */
interface FlagEventListener {
    void flagChanged(FlagEvent event);
}
