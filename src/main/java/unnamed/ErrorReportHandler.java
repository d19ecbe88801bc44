package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Takes the errors nothing caught (installed as the default uncaught exception handler): the
 * report source decides what becomes of each; a report to send goes to the report server, and to
 * the log when the server does not take it.
 */
final class ErrorReportHandler implements Thread.UncaughtExceptionHandler {
    private final ReportSource source;

    ErrorReportHandler(ReportSource source) {
        this.source = source;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        ReportResult result = source.isReportable() ? source.handleError(error) : SendMode.DO_NOTHING.toResult();
        if (result.mode != SendMode.SEND) {
            return;
        }
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        String report = source.buildReport() + trace + (result.extra == null ? "" : result.extra + '\n');
        if (!ReportServer.submit(report)) {
            AppLog.error("Error in " + thread.getName() + ":\n" + report);
        }
    }
}
