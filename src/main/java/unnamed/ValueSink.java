package unnamed;

/**
 * A generic interface for receiving values of type T.
 */
public interface ValueSink<T> {
	void accept(T node);
}
