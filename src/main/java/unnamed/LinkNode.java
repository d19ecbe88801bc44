package unnamed;

/**
 * A node whose lists live in {@link SearchCache}'s link data: the indexes of its
 * list head and of the chain its links are appended to (negative for none).
 */
public class LinkNode {

	public int headLink = -1;
	public int chainLink = -1;
}
