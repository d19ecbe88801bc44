package unnamed;

/**
 * The kind of a type declaration.
 */
public enum DeclKind {
	CLASS, ENUM, INTERFACE
}
