package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** A field is not found, or cannot be read or written, in a type. */
public class JgrdiNoSuchFieldException extends ViewerException
{
    public JgrdiNoSuchFieldException(String message)
    {
        super(message, null);
    }
}
