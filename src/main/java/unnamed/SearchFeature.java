package unnamed;

/**
 * What a file search takes into account beyond the user's settings; a FileSearchKey holds a set of them. The
 * callers name no single feature.
 */
enum SearchFeature {
}
