package unnamed;

/**
 * Marks the constructors of the parse steps that {@link ExpressionParser} calls;
 * passed as null.
 */
final class AccessToken {

	private AccessToken() {
	}
}
