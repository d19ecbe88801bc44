package unnamed;

/** Shared state of the run tools; tells whether their output is scanned for links and markers. */
final class ExecUtil {
    private static final ExecUtil instance = new ExecUtil();

    private final boolean enabled = true;

    private ExecUtil() {
    }

    static ExecUtil getInstance() {
        return instance;
    }

    boolean isEnabled() {
        return enabled;
    }
}
