package unnamed;

/** A frame of the stack of the thread a debug session shows, by the place it is at. */
public class ResultItem {
    private final StackFrameInfo frame;
    private final String text;

    ResultItem(StackFrameInfo frame, String text) {
        this.frame = frame;
        this.text = text;
    }

    public StackFrameInfo getFrame() {
        return frame;
    }

    @Override
    public String toString() {
        return text;
    }
}
