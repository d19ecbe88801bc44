package solsavo;

import java.io.File;

import solsavo.tool.Conditions;
import solsavo.tool.ProjectState;
import solsavo.tool.ToolAction;
import solsavo.tool.ToolState;

/**
 * Generic tool interface.
 */
public interface Tool {
	/**
	 * Gets the name of the tool under which it can be accessed from 
	 * popup menus.
	 * 
	 * @return The tool's name
	 */
	public String getMenuName();
	
	/**
	 * Gets the actions available for this tool.
	 * 
	 * @return List of menu actions
	 */
	public ToolAction[] getToolActions();
	
	/**
	 * The method verifies the current conditions
	 * and disables/enables the supplied actions
	 * depending on whether they are applicable.
	 * 
	 * @param conds The supplied conditions object
	 */
	public void applyConditions(Conditions conds);
	
	/**
	 * Gets the current compilation status
	 * for the specified path.
	 * 
	 * @param proj Project state
	 * @param selectedPath The supplied resource
	 * @param selectedPathIsFolder Whether the supplied resource is a folder
	 * @return Analysis result for the selected path
	 */
	public ResizableFlexWidthIcon getStateIcon(
		ProjectState proj, File selectedPath, boolean selectedPathIsFolder
	);
	
	/**
	 * Updates the compilation instance on file removal.
	 * 
	 * @param conds Analysis conditions object 
	 * @param dir Removal location (maybe {@code null})
	 * @param srcOnly If true, then all generated artifacts are kept.
	 */
	public void fileRemoved(Conditions conds, File dir, boolean srcOnly);

	/**
	 * Creates a standalone tool state object that tracks build results
	 */
	public ToolState createState();
	
	/**
	 * Closes the windows opened by the tool.
	 */
	public void closeWindows();
	
	/**
	 * Gets the classpath for the current tool.
	 * 
	 * @return The classpath for the meta data set or {@code null} for none.
	 */
	public String getClasspath();
	
	/**
	 * Gets the tool-specific preferences ID.
	 * 
	 * @return Unique preferences ID
	 */
	public String getDataId();
}
