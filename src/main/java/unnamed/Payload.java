package unnamed;

/** What a {@link TimedEntry} holds. */
class Payload {
}
