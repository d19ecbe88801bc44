package solsavo.viewer;

/** What a viewer is built from; the debugger's form carries its session (DebugViewerInitData). */
public interface ViewerInitData
{
}
