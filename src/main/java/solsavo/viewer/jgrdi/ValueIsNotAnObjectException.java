package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** An object operation is asked of a value or type that is no object. */
public class ValueIsNotAnObjectException extends ViewerException
{
    public ValueIsNotAnObjectException(String message)
    {
        super(message, null);
    }
}
