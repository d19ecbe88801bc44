package unnamed;

/**
 * A node of the syntax tree {@link ExpressionParser} builds: it spans the source
 * text from its first to its last token.
 */
public abstract class Expression3 implements RangeProvider {

	private final SourceLocation start;
	private final SourceLocation end;

	protected Expression3(SourceLocation start, SourceLocation end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public SourceLocation getStartPosition() {
		return start;
	}

	@Override
	public SourceLocation getEndPosition() {
		return end;
	}

	@Override
	public int getFirstIndex() {
		return start.getStart();
	}

	@Override
	public int getSecondIndex() {
		return end.getEnd();
	}
}
