package unnamed;

/**
 * What the text looked for in a search is: plain text, or a regular
 * expression. Other kinds the find dialog may offer are not known.
 */
public enum ContentType {
	PLAIN_TEXT, REG_EXPR
}
