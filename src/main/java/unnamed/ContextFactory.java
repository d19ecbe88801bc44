package unnamed;

/**
 * Holds the {@link RenderContext} the Java editors share.
 */
public class ContextFactory {

	private static final RenderContext instance = new RenderContext();

	public static RenderContext getInstance() {
		return instance;
	}
}
