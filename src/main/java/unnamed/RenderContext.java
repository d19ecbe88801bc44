package unnamed;

/**
 * What the editors of a language share besides its lexers; the Java descriptor
 * hands out one ({@link ContextFactory#getInstance()}). No member of it is used yet.
 */
public class RenderContext {
}
