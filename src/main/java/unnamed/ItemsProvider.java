/*
 * Supplies the current items a drag source should carry.
 */
package unnamed;

import java.util.List;

public interface ItemsProvider<TS>
{
	List<TS> getItems();
}
