package unnamed;

/** How an error is reported, and any text the report carries besides the error. */
final class ReportResult {
    final SendMode mode;
    final String extra;

    ReportResult(SendMode mode, String extra) {
        this.mode = mode;
        this.extra = extra;
    }
}
