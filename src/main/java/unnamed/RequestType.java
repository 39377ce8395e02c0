/*
 * Lists the packet kinds the client sends. Each holds the type text written to the packet's
 * packetType attribute and the endpoint name that sendRequest lowercases into the URL path. Only
 * FWPPRECHECK has two different values: its type is FWPINFO, but it posts to its own endpoint.
 */
package unnamed;

enum RequestType {
    PING("PING", "PING"),
    TRANSINFO("TRANSINFO", "TRANSINFO"),
    FWPINFO("FWPINFO", "FWPINFO"),
    FWPPRECHECK("FWPINFO", "FWPPRECHECK"),
    CARDINFO("CARDINFO", "CARDINFO"),
    DOWNLRULE("DOWNLRULE", "DOWNLRULE"),
    COUPONEM("COUPONEM", "COUPONEM"),
    COUPONCHECK("COUPONCHECK", "COUPONCHECK"),
    VOUCHERCHECK("VOUCHERCHECK", "VOUCHERCHECK"),
    CARDREG("CARDREG", "CARDREG"),
    CUSTINFO("CUSTINFO", "CUSTINFO");

    private String type;
    private String endpoint;

    RequestType(String type, String endpoint) {
        this.type = type;
        this.endpoint = endpoint;
    }

    public String getType() {
        return type;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
