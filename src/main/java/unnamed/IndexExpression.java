package unnamed;

/**
 * An element of an array: {@code a[i]}.
 */
class IndexExpression extends Expression3 {

	final Expression3 array;
	final Expression3 index;

	/**
	 * @param array the expression before the bracket
	 * @param index the expression in the brackets
	 * @param close the closing bracket (the last token)
	 */
	IndexExpression(Expression3 array, Expression3 index, SourceNode close) {
		super(array.getStartPosition(), close);
		this.array = array;
		this.index = index;
	}
}
