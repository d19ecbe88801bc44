package unnamed;

/** What a step command is about: a source file, by its name. */
public interface NamedSource {
    String getName();
}
