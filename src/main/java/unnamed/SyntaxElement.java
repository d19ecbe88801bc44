package unnamed;

/**
 * An element of a declaration handed to {@link ClassVisitor#visitElements}; the parser
 * reports none.
 */
public class SyntaxElement {
}
