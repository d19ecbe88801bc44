package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** No constructor of a class matches argument types. */
public class NoSuchConstructorException extends ViewerException
{
    public NoSuchConstructorException(String message)
    {
        super(message, null);
    }
}
