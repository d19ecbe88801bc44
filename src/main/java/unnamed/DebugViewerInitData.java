package unnamed;

import solsavo.viewer.ViewerInitData;

/** Viewer data of a viewer made in a debugger session. */
public interface DebugViewerInitData extends ViewerInitData {
    ViewerActions getDebugNode();
}
