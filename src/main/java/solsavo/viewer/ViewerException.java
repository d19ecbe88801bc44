package solsavo.viewer;

import solsavo.viewer.jgrdi.ValueAndType;

/**
 * Instances of <code>ViewerException</code> are thrown when there is a problem getting data
 * in the viewer.
 */
public class ViewerException extends Exception
{
    private Throwable theCause;
    private ValueAndType errorObject;

    /**
     * Creates an instance of this exception, to represent an error that occurred within the
     * <code>Viewer</code>.
     *
     * @param message a description of the problem
     * @param cause the <code>Throwable</code> that caused the problem; it may be null
     */
    public ViewerException(String message, Throwable cause)
    {
        this(message, cause, null);
    }

    /**
     * Creates an instance of this exception, to represent an error that occurred
     * in the viewer, together with an object describing the error.
     *
     * @param message a description of the problem
     * @param cause the <code>Throwable</code> that caused the problem; it may be null
     * @param e an object describing what went wrong; it may be null
     */
    public ViewerException(String message, Throwable cause, ValueAndType e)
    {
        super(message);
        theCause = cause;
        errorObject = e;
    }

    /**
     * Returns the object describing the error. This object will be non-null if it was
     * specified when this instance was constructed.
     *
     * @return the object describing the error, or null if none was specified
     */
    public ValueAndType getErrorObject()
    {
        return errorObject;
    }

    /**
     * Returns the <code>Throwable</code> object that caused the problem, if one was specified
     * in the constructor.
     *
     * @return that object that caused the problem, or null if none was specified
     */
    public Throwable getTheCause()
    {
    	return theCause;
    }
}
