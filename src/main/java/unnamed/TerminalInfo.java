package unnamed;

/**
 * One terminal known to the Paymentsense terminal service: its id, currency and state.
 */
class TerminalInfo {

    private final JsonObject json;

    TerminalInfo(JsonObject json) {
        this.json = json;
    }

    String getTid() {
        return ReportUtils.getString(json, "tid");
    }

    String getCurrency() {
        return ReportUtils.getString(json, "currency");
    }

    TerminalStatus getStatus() {
        return ReportUtils.getTerminalState(json, "status");
    }
}
