package unnamed;

/** The pages the first-run setup dialog can show. */
enum PageType {
	/** The look and feel, with a preview. */
	THEME,
	/** Whether usage statistics are reported. */
	STATS_REPORT,
	/** News, with a link to join. */
	ANNOUNCEMENT
}
