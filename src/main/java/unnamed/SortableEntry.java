/*
 * Orders named entries by priority, lowest first, and then by name. The sequence number is carried
 * along but plays no part in ordering or equality.
 */
package unnamed;

class SortableEntry implements Comparable<SortableEntry>
{
	private String name;
	private int priority;
	private int sequence;
	
	SortableEntry(final String name, final int priority, final int sequence)
	{
		this.name = name;
		this.priority = priority;
		this.sequence = sequence;
	}
	
	@Override
	public int compareTo(final SortableEntry sortableEntry)
	{
		if (this.priority != sortableEntry.priority)
		{
			// Gives -1 when this priority is lower and 1 when it is higher; for example, priority
			// 2 against priority 5 yields -1.
			return (short)((this.priority < sortableEntry.priority) ? 1 : 0) * -2 + 1;
		}
		return this.name.compareTo(sortableEntry.name);
	}
	
	@Override
	public boolean equals(final Object o)
	{
		// Sequence is ignored, so entries that differ only in sequence are equal and compare as 0,
		// which keeps compareTo consistent with equals.
		return o instanceof SortableEntry && this.priority == ((SortableEntry)o).priority && this.name.equals(((SortableEntry)o).name);
	}
	
	@Override
	public int hashCode()
	{
		// Uses the same two fields as equals. The int product may wrap around, but the hash stays
		// consistent.
		return this.priority * 908231 + this.name.hashCode();
	}
	
	static int getPriority(final SortableEntry sortableEntry)
	{
		return sortableEntry.priority;
	}
	
	static int getSequence(final SortableEntry sortableEntry)
	{
		return sortableEntry.sequence;
	}
	
	static String getName(final SortableEntry sortableEntry)
	{
		return sortableEntry.name;
	}
}
