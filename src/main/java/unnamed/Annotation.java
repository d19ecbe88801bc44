package unnamed;

/**
 * An annotation handed to {@link ClassVisitor#visitAnnotations}; the parser reports
 * annotations by name among the modifiers instead.
 */
public class Annotation {
}
