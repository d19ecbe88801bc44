package unnamed;

/**
 * A modifier of a declaration, with the kind of its keyword token.
 */
public enum Modifier {
	ABSTRACT(258), DEFAULT(269), FINAL(275), NATIVE(287), PRIVATE(290), PROTECTED(291), PUBLIC(292), STATIC(295), STRICTFP(296),
	SYNCHRONIZED(299), TRANSIENT(303), VOLATILE(306);

	private final int kind;

	Modifier(int kind) {
		this.kind = kind;
	}

	/**
	 * @param token a token of the text
	 * @param text the source text
	 * @return the modifier the token is, or null if it is none
	 */
	static Modifier fromLocation(SourceLocation token, char[] text) {
		for (Modifier modifier : values())
			if (modifier.kind == token.getKind())
				return modifier;
		return null;
	}
}
