package unnamed;

/**
 * Implemented by objects that update themselves when the UI is refreshed.
 */
public interface Refreshable {

    public void refresh();

}
