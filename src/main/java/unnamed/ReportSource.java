package unnamed;

import java.awt.Component;

/** The program's side of its error reports: the details they carry and how an error is handled. */
interface ReportSource {
    String buildReport();

    String getProductName();

    String getVendor();

    String getContact();

    String getTitle();

    String getHomepage();

    String getAppName();

    String getPlatformName();

    Component getParentComponent();

    String getIconPath();

    String getExtraInfo();

    ReportResult handleError(Throwable exception);

    boolean isReportable();
}
