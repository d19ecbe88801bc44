package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** No method of a type matches a name and argument types. */
public class JgrdiNoSuchMethodException extends ViewerException
{
    public JgrdiNoSuchMethodException(String message)
    {
        super(message, null);
    }
}
