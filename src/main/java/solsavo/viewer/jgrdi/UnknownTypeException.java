package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** A type name that is not known where it was expected. */
public class UnknownTypeException extends ViewerException
{
    public UnknownTypeException(String message)
    {
        super(message, null);
    }
}
