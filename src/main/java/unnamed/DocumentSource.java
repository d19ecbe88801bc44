/*
 * Exposes the main frame's current project, its selection and the static project-file test to
 * callers of the document provider interface, reading the frame's fields fresh on each call.
 */
package unnamed;

import java.io.File;

class DocumentSource implements DocumentProvider {

	final MainFrame frame;

	DocumentSource(MainFrame frame) {
		this.frame=frame;
	}
	
	@Override
	public SourceFile getCurrentProject() {
		return frame.currentProject;
	}

	@Override
	public Object getSelection() {
		return frame.selection;
	}

	@Override
	public boolean isProjectFile(File file) {
		return MainFrame.isProjectFile(file);
	}
}
