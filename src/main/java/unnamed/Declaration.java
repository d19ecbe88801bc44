package unnamed;

import java.util.EnumSet;

/**
 * A type declared in a source file.
 */
public class Declaration {

	private final DeclKind kind;
	private final String name;
	private final int start;
	private final int end;
	private final EnumSet<Modifier> modifiers;

	/**
	 * @param start the position of its keyword
	 * @param end the position of the closing brace of its body
	 */
	public Declaration(DeclKind kind, String name, int start, int end, EnumSet<Modifier> modifiers) {
		this.kind = kind;
		this.name = name;
		this.start = start;
		this.end = end;
		this.modifiers = modifiers;
	}
}
