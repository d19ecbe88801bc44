package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** The local variables of the current frame cannot be listed. */
public class LocalsNotAvailableException extends ViewerException
{
    private final boolean noFrame;

    /**
     * @param noFrame true when there is no frame whose locals could be shown (no frame, or one
     *        whose locals are not shown), false when the frame's local variables cannot be read
     */
    public LocalsNotAvailableException(String message, boolean noFrame)
    {
        super(message, null);
        this.noFrame = noFrame;
    }

    public boolean isNoFrame()
    {
        return noFrame;
    }
}
