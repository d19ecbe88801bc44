/*
 * Callback interface through which a caller hands over integer values as singles, pairs, a quad,
 * or a pair with a flag. Every method returns void, so any result lives in the implementor's own
 * state.
 */
package unnamed;

/**
 * Receives callbacks carrying integer values.
 */
public interface ParseVisitor {
	
	void visitSpan(int first, int second);

	void visitOffset(int first, int second);
	
	void visitSingle(int value);

	void visitMarker(int value);
	
	void visitRemap(int first, int second);
	
	void visitQuad(int first, int second, int third, int fourth);

	void visitPair(int first, int second);

	void visitFlagged(int first, int second, boolean flag);

	void visitIndexed(int first, int second);
}
