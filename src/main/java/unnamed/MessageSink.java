package unnamed;

/** Shows messages (lines of one report) to the user. */
interface MessageSink {
    void showMessages(String[] lines);
}
