package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** The program being debugged is not in a state that allows the operation. */
public class WrongStateException extends ViewerException
{
    public WrongStateException(String message)
    {
        super(message, null);
    }
}
