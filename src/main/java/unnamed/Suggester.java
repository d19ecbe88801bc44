/*
 * Returns a list of suggestion strings for the query text it is given.
 */
package unnamed;

import java.util.List;

public interface Suggester {
	List<String> getSuggestions(String query);
}
