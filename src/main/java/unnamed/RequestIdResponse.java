package unnamed;

/**
 * Answer to a new transaction or report request: the id under which its progress is polled.
 */
class RequestIdResponse {

    private final JsonObject json;

    RequestIdResponse(JsonObject json) {
        this.json = json;
    }

    String getRequestId() {
        return ReportUtils.getString(json, "requestId");
    }
}
