/*
 * Holds two strings, the second null when the one-argument constructor is used, read through
 * static package-level accessors.
 */
package unnamed;

public class NamePair {
	private String first, second;
	
	public NamePair(String first){
		this(first, null);
	}
	
	public NamePair(String first, String second){
		this.first = first;
		this.second = second;
	}
	
	static String getFirst(NamePair pair){
		return pair.first;
	}
	
	static String getSecond(NamePair pair){
		return pair.second;
	}
}
