package unnamed;

/** The project behind a tool's project state. */
public interface ProjectContextApi {
	SourceFile getProject();
}
