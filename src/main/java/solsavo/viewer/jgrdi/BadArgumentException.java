package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** An argument cannot be given to the program being debugged. */
public class BadArgumentException extends ViewerException
{
    public BadArgumentException(String message)
    {
        super(message, null);
    }
}
