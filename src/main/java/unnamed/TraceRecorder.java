package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what a tokenizer run in {@link Diagnostic#CPG} mode reads: the line
 * breaks, the comments and the tokens, each by position.
 */
public class TraceRecorder {

	private static final List<int[]> lines = new ArrayList<>();
	private static final List<int[]> comments = new ArrayList<>();
	private static final List<int[]> tokens = new ArrayList<>();

	/**
	 * @param pos the position of a line break
	 */
	public static synchronized void markLine(int pos) {
		lines.add(new int[] { pos });
	}

	/**
	 * @param start the first position of a comment
	 * @param end its last position
	 */
	public static synchronized void markComment(int start, int end) {
		comments.add(new int[] { start, end });
	}

	/**
	 * @param start the first position of a token
	 * @param end its last position
	 * @param type its token code
	 */
	public static synchronized void record(int start, int end, short type) {
		tokens.add(new int[] { start, end, type });
	}
}
