package unnamed;

/**
 * Contains the commonality of many binary expressions.
 */
abstract class BinaryExpression extends Expression2 {
	protected String operator;
	protected Expression2 left;
	protected Expression2 right;
	protected boolean compound;

	protected BinaryExpression(Expression2 left, Expression2 right, String operator, EvalEnvironment<?> v, boolean flag) {
		super(v);
		this.left = left;
		this.right = right;
		this.operator = operator;
		this.compound = flag;
		setComposite(true);
	}

	/**
	 * Checks to see if this binary statement is a constant expression.
	 * 
	 * @return true if both the left and right side of this are constant
	 */
	@Override
	public boolean isConstant() throws EvaluationError2 {
		try {
			if (!left.checkConstant())
				return false;
			if (!right.checkConstant())
				return false;
		} catch (EvaluationError2 failure) {
			throw rethrow(failure);
		}

		return true;
	}

	/**
	 * Is this a compound expression.
	 */
	@Override
	public boolean isCompound() {
		return compound;
	}

	private static EvaluationError2 rethrow(EvaluationError2 error) {
		return error;
	}


}
