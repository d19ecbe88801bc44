package solsavo.viewer.jgrdi;

/** A constructor of a class in the program being debugged. */
public interface Constructor
{
    /** @return the constructor of the debugger's host interface that this one wraps */
    Object getNativeConstructor();
}
