package solsavo.tool;

import java.io.File;

import unnamed.ProjectContextApi;
import unnamed.SourceFile;

/**
 * Interface for tool instances to store and retrieve internal state data.
 */
public class StateStorage
{
    private static StateStorage instance;

    private StateStorage()
    {
    }

    public static StateStorage getInstance()
    {
        if (instance == null) {
            instance = new StateStorage();
        }
        return instance;
    }

    /**
    * Retrieves this tool's state data for the given source file.
    * @param projectstate The project state
    * @param s            This tool's ID
    * @param file         The target file
    * @return The ToolState, or null if none is available
    */
    public ToolState retrieveData(ProjectState projectstate, String s, File file)
    {
        SourceFile sourcefile = ((ProjectContextApi)projectstate).getProject();
        if (sourcefile == null) {
            return null;
        } else {
            return sourcefile.getToolState(s, file);
        }
    }

    /**
    * Stores this tool's state data for the given source file.
    */
    public void storeData(ProjectState projectstate, String s, File file, ToolState toolstate)
    {
        SourceFile sourcefile = ((ProjectContextApi)projectstate).getProject();
        if (sourcefile == null) {
            return;
        } else {
            sourcefile.setToolState(s, file, toolstate);
            return;
        }
    }
}
