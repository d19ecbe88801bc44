package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** A text cannot be read as a value of the type asked for. */
public class BadFormatException extends ViewerException
{
    public BadFormatException(String message)
    {
        super(message, null);
    }
}
