/*
 * Orders NamedFile2 entries by the rank stored under their names.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class RankComparator implements Comparator<NamedFile2>
{
	private Map<String, Integer> ranks;

	RankComparator(Map<String, Integer> ranks)
	{
		this.ranks = ranks;
	}

	@Override
	public int compare(NamedFile2 namedFile1, NamedFile2 namedFile2)
	{
		Integer rank1 = ranks.get(namedFile1.getName());
		Integer rank2 = ranks.get(namedFile2.getName());
		// If either name has no rank, both are compared by name ignoring case. For example, with
		// ranks a=2 and b=1, b comes before a, while a against an unranked c compares "a" with
		// "c".
		if ((rank1 == null) || (rank2 == null))
			return namedFile1.getName().compareToIgnoreCase(namedFile2.getName());
		return rank1.compareTo(rank2);
	}
}
