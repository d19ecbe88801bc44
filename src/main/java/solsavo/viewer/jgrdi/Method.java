package solsavo.viewer.jgrdi;

/** A method of a type in the program being debugged. */
public interface Method
{
    boolean isStatic();

    boolean isSynthetic();

    /** @return a hash of the method, added into its type's hash */
    long getHash();

    /** @return the method of the debugger's host interface that this one wraps */
    Object getNativeMethod();
}
