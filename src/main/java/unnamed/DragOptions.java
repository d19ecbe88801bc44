/*
 * Plain mutable holder for an index and an active flag.
 */
package unnamed;

public class DragOptions
{
	public int index;
	public boolean active;
}
