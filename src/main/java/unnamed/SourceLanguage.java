package unnamed;

/**
 * The languages {@link CharsetLanguageBase} reads.
 */
public enum SourceLanguage {
	C,
	CPP,
	OBJC
}
