/*
 * Extends the receipt submission message with "onlineRequestId" and "fiscalization" keys. Each
 * setter is overridden to store into fields declared in this class, so the inherited fields stay
 * unset and only this class's copies reach the message. The header and details are laid out as in
 * the parent: a one-element "receipt" array when a header is set, and an always-present
 * "receiptDetails" array.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Receipt submission (a ReceiptSubmitRequest) that also carries an online request id and a
 * fiscalization value; it writes its own fields in toMessage.
 */
public class ReceiptWithOnlineId extends ReceiptSubmitRequest {

    private String radId;
    private String terminalUniqueNumber;
    /**
     * An int, so an unset id is sent as 0.
     */
    private int onlineRequestId;
    private String fiscalization;

    private ReceiptHeaderModel receipt;

    private List receiptDetails; //ReceiptLineModel ReceiptLineModel[]

    public void setRadId(String radId) {
        this.radId = radId;
    }

    public void setTerminalUniqueNumber(String terminalUniqueNumber) {
        this.terminalUniqueNumber = terminalUniqueNumber;
    }

    public void setOnlineRequestId(int onlineRequestId) {
        this.onlineRequestId = onlineRequestId;
    }

    public void setReceipt(ReceiptHeaderModel receipt) {
        this.receipt = receipt;
    }

    public void setReceiptDetails(List receiptDetails) {
        this.receiptDetails = receiptDetails;
    }

    /**
     * Returns this class's header, the one that toMessage serializes.
     */
    public ReceiptHeaderModel getReceipt() {
        return receipt;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("radId", radId);
        jsonObject.put("terminalUniqueNumber", terminalUniqueNumber);
        jsonObject.put("onlineRequestId", onlineRequestId);
        jsonObject.put("fiscalization", fiscalization);
        if (receipt != null) {
            JsonArray ra = new JsonArray();
            ra.put(receipt.toJsonObject());
            jsonObject.put("receipt", ra);
        }
        JsonArray a = new JsonArray();
        // A null details list still produces an empty "receiptDetails" array.
        if (receiptDetails != null) {
            for (Iterator it = receiptDetails.iterator(); it.hasNext(); ) {
                ReceiptLineModel m = (ReceiptLineModel) it.next();
                a.put(m.toJsonObject());
            }
        }
        jsonObject.put("receiptDetails", a);
        return jsonObject;
    }
}
