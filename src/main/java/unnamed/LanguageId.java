package unnamed;

/**
 * The languages {@link LanguageSettings} reads.
 */
public enum LanguageId {
	ADA,
	VHDL
}
