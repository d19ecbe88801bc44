package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** An operation on classes is asked of a type that is no reference type. */
public class NotReferenceTypeException extends ViewerException
{
    public NotReferenceTypeException(String message)
    {
        super(message, null);
    }
}
