package unnamed;

/** What becomes of an error report. */
enum SendMode {
    /** It is sent. */
    SEND,
    /** It is dropped: the user was told, or it is not worth a report. */
    DO_NOTHING;

    ReportResult toResult() {
        return new ReportResult(this, null);
    }
}
