/*
 * Builds the symmetric difference as union minus intersection: {1,2} and {2,3} give {1,3}.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class SetOperations {
	public static <T> Set<T> symmetricDifference(final Set<T> s, final Set<T> t) {
		final Set<T> r = new HashSet<T>(s);
		r.addAll(t);
		final Set<T> i = new HashSet<T>(s);
		i.retainAll(t);
		r.removeAll(i);
		return r; }
}
