package solsavo.viewer.jgrdi;

/** A field of a type in the program being debugged. */
public interface Field
{
    String getName();

    boolean isStatic();

    boolean isSynthetic();

    /** @return the field of the debugger's host interface that this one wraps */
    Object getNativeField();

    Type getDeclaringType(DebugContext context);

    /** @return a hash of the field, added into its type's hash */
    long getHash();
}
