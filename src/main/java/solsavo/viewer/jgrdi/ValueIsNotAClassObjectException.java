package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** A class operation is asked of a value or type that is no class. */
public class ValueIsNotAClassObjectException extends ViewerException
{
    public ValueIsNotAClassObjectException(String message)
    {
        super(message, null);
    }
}
