package unnamed;

/**
 * The panel that holds an editor: it gives the editor its title and takes
 * the editor's requests to clear, pause and resume.
 */
public interface EditorHost {
	String getTitle();

	Editor getEditor();

	void clearAll();

	void pause();

	void resume();
}
