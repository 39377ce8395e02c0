package unnamed;

import java.util.List;

/**
 * State of a terminal report as the Paymentsense terminal service reports it while it is polled:
 * notifications (newest first), result and the report text. The whole answer is kept so it can be
 * saved.
 */
class ReportSummary2 {

    private final JsonObject json;

    ReportSummary2(JsonObject json) {
        this.json = json;
    }

    JsonObject getJson() {
        return json;
    }

    /**
     * @return ReportStatus entries
     */
    List getNotifications() {
        return ReportUtils.getReportEvents(json, "notifications");
    }

    ReportOutcome getReportResult() {
        return ReportUtils.getReportResult(json, "reportResult");
    }

    String[] getReportLines() {
        return ReportUtils.getTextLines(json, "reportLines");
    }
}
