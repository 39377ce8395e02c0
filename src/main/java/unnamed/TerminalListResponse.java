package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the terminals the Paymentsense terminal service offers to this account.
 */
class TerminalListResponse {

    private final List terminals = new ArrayList();

    TerminalListResponse(JsonObject json) {
        if (json.has("terminals")) {
            JsonArray list = json.getJsonArray("terminals");
            for (int i = 0; i < list.length(); i++) {
                terminals.add(new TerminalInfo(list.getJsonObject(i)));
            }
        }
    }

    /**
     * @return TerminalInfo entries in the order the service sent them
     */
    List getTerminals() {
        return terminals;
    }
}
