package solsavo;

/** An icon a tool shows for a file's state (e.g. beside it in the file tree); its user sets its size. */
public interface ResizableFlexWidthIcon extends ResizableIcon {
}
