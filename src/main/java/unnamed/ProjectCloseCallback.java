/*
 * Handles project file actions for the frame. A detected project is closed and recorded in a
 * shared flag array, while a project's listed files are removed before the project is reloaded.
 */
package unnamed;

import java.io.File;
import java.util.List;

class ProjectCloseCallback implements FileActionListener2 {
	/**
	 * A one-element array lets the caller read back whether notifyProject ran. It is set only
	 * after closeProjectFiles returns.
	 */
	final boolean[] projectsWereClosed;
	final MainFrame frame;
	ProjectCloseCallback(MainFrame frame,boolean[] projectsWereClosed) {
		this.frame=frame;
		this.projectsWereClosed=projectsWereClosed;
	}

	@Override
	public void notifyProject(SourceFile detected) {
		MainFrame.closeProjectFiles(frame,detected,true,false);
		
		projectsWereClosed[0]=true;
	}

	@Override
	public void notifyProjectFiles(SourceFile project,List<File> files) {
		project.removeFiles(files);
		frame.loadProject(project,true,false);
	}
}
