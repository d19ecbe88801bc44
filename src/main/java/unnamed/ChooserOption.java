package unnamed;

/** The controls an {@link EncodingFileChooser} adds under its file list, and its file filters. */
public enum ChooserOption {
	/** A binary / text choice. */
	BIN_TEXT_CHOICE,
	/** A charset combo (and for a save dialog a byte-order-mark box). */
	CHARSET_CHOICE,
	/** A language combo. */
	LANGUAGE_CHOICE,
	/** No filter per language. */
	NO_LANGUAGE_FILTERS,
	/** Filters per language that also take files of no known language. */
	WIDE_FILTERS
}
