package unnamed;

/**
 * Stands in for the error report server, which cannot be had: it takes no report (it refuses
 * each), so the program keeps its reports in the log.
 */
final class ReportServer {
    private ReportServer() {
    }

    /** @return whether the server took the report: never */
    static boolean submit(String report) {
        return false;
    }
}
