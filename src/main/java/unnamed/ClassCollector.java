package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What {@link ClassAnalyzer} learns of a source file: its package, its types, whether
 * it is annotated and whether it has the methods looked for, and the errors met.
 */
public class ClassCollector {

	private final List<String> errors = new ArrayList<>();
	private final List<Declaration> types = new ArrayList<>();
	private final List<Declaration> interfaces = new ArrayList<>();
	private String name;
	private boolean annotated;
	private boolean counted;
	private boolean found;

	public void addError(String error) {
		errors.add(error);
	}

	public void addType(Declaration type) {
		types.add(type);
	}

	public void addInterface(Declaration type) {
		interfaces.add(type);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAnnotated(boolean annotated) {
		this.annotated = annotated;
	}

	/**
	 * @return true if an annotation looked for was found
	 */
	public boolean isTagged() {
		return annotated;
	}

	public void setCounted(boolean counted) {
		this.counted = counted;
	}

	public void setFound(boolean found) {
		this.found = found;
	}

	/**
	 * @return true if a method looked for was found
	 */
	public boolean isBlocked() {
		return found;
	}

	/**
	 * @return true if the method looked for first was found: nothing more is to learn
	 */
	public boolean isComplete() {
		return counted && found;
	}
}
