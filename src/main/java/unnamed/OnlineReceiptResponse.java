/*
 * Parses an online receipt response into three identifier strings, one receipt and a list of
 * receipt positions. The receipt is accepted either as a one-element array or as a plain object
 * under the same key. Positions that fail to parse are skipped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

///  Receipt data with its positions. 
public class OnlineReceiptResponse {
    private String onlineRequestId;
    private String radId;
    private String terminalUniqueNumber;
    private Receipt13 receipt;
    private List<ReceiptPosition5> receiptDetails;

    /**
     * Initializes a new instance of the OnlineReceiptResponse class.
     *
     * @param em A {@link JsonObject} instance parsed from response JSON.
     */
    public OnlineReceiptResponse(JsonObject em) {
        onlineRequestId = PosHelper.readStringOrNull(em, "onlineRequestId");
        radId = PosHelper.readStringOrNull(em, "radId");
        terminalUniqueNumber = PosHelper.readStringOrNull(em, "terminalUniqueNumber");
        JsonArray receipts = em.optJsonArray("receipt");
        try {
            // An array with 0 elements or 2 or more is forced into the fallback below; for
            // example, a two-element array is read again as an object.
            if (receipts.length() != 1) {
                throw new Exception();
            }
            receipt = new Receipt13(receipts.getJsonObject(0));
        } catch (Exception ex) {
            // Reached whenever the receipt is not a one-element array; this read sits outside any
            // try, so a failure here ends the constructor.
            receipt = new Receipt13(em.getJsonObject("receipt"));
        }
        receiptDetails = new ArrayList<>();
        JsonArray details = em.optJsonArray("receiptDetails");
        // A missing details array leaves the list empty, not null.
        if (details != null) {
            for (int i = 0; i < details.length(); ++i) {
                try {
                    receiptDetails.add(new ReceiptPosition5(details.getJsonObject(i)));
                } catch (AppRuntimeException e) {
                    // Skip invalid entries.
                }
            }
        }
    }

    public String getOnlineRequestId() {
        return onlineRequestId;
    }

    public Receipt13 getReceipt() {
        return receipt;
    }

    public List<ReceiptPosition5> getReceiptDetails() {
        return receiptDetails;
    }


}
