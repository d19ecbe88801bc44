package unnamed;

/** Receiver of the events of a run, handed by a tool or window to the run calls. */
interface EventSink {
}
