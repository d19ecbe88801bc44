package unnamed;

/** An entry of a save dialog's list of where to save: an open project, or none (the default directory). */
class SourceRootItem extends Pair<SourceFile, String> {
	SourceRootItem(SourceFile project) {
		super(project, project == null ? "Default directory" : project.getName());
	}

	@Override
	public String toString() {
		return b;
	}
}
