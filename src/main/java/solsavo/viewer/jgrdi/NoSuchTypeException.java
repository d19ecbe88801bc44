package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** No type of that name is known to the program being debugged. */
public class NoSuchTypeException extends ViewerException
{
    public NoSuchTypeException(String message)
    {
        super(message, null);
    }
}
