package solsavo.viewer.jgrdi;

/** A local variable visible in a frame of the program being debugged. */
public interface LocalVariable
{
    /** @return the local variable of the debugger's host interface that this one wraps */
    Object getNativeLocalVariable();
}
