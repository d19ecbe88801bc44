package unnamed;

/** The kinds of archive the export dialog writes. */
enum ArchiveType {
    JAR,
    ZIP
}
