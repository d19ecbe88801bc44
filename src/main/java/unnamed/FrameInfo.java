package unnamed;

/**
 * What a visibility handler is told about a frame that is shown or hidden.
 */
public interface FrameInfo {
}
