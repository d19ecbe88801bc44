package unnamed;

import java.nio.charset.Charset;

/** A block of text waiting in a MessageQueue for its consumer. */
class PendingText {
    final String text;
    final Charset charset;
    final int offset;
    final boolean colored;

    PendingText(String text, Charset charset, int offset, boolean colored) {
        this.text = text;
        this.charset = charset;
        this.offset = offset;
        this.colored = colored;
    }
}
