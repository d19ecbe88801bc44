package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/** What a viewer is made for: the value, its context and what its host offers. */
public interface ViewerCreateData
{
    DebugContext getDebugContext();

    String getNativeValueTypeName();

    Value getValue();

    boolean isSubViewer();

    boolean supportsAnimation();

    boolean supportsSubViewers();
}
