package solsavo.viewer.jgrdi;

import unnamed.IndexedId;

/**
 * How a scope is matched against the frames of a stopped thread
 * (see {@link Scope#includes(Scope, ScopeTest)}).
 */
public enum ScopeTest implements IndexedId
{
    /** Every frame is in the scope. */
    NONE("none", "Any frame", 1),
    /** A frame of the scope's class and method is in the scope, at any depth. */
    METHOD("method", "Frames of the scope's method", 2),
    /** A frame of the scope's class and method is in the scope only at the scope's depth. */
    FRAME("frame", "Frame of the scope's method at its depth", 4);

    private final String id;
    private final String label;
    private final int index;

    private ScopeTest(String id, String label, int index)
    {
        this.id = id;
        this.label = label;
        this.index = index;
    }

    /** @return the test used where none is chosen */
    public static ScopeTest getDefault()
    {
        return METHOD;
    }

    public boolean isDefault()
    {
        return this == getDefault();
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public String getID()
    {
        return id;
    }

    @Override
    public int getIndex()
    {
        return index;
    }
}
