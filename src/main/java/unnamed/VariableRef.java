package unnamed;

import java.util.List;

/**
 * A qualified name in a source text: {@code java.util.List}.
 */
public class VariableRef {

	private final List<SourceNode> parts;

	/**
	 * @param parts the names between the dots
	 */
	VariableRef(List<SourceNode> parts) {
		this.parts = parts;
	}

	/**
	 * @return the last name
	 */
	SourceNode last() {
		return parts.get(parts.size() - 1);
	}

	/**
	 * @param text the source text
	 * @return the name with its dots
	 */
	public String name(char[] text) {
		StringBuilder name = new StringBuilder();
		for (SourceNode part : parts)
			name.append(name.length() == 0 ? "" : ".").append(part.textOf(text));
		return name.toString();
	}
}
