/*
 * Builds the JSON message for submitting a receipt. It writes "radId", "terminalUniqueNumber", the
 * header wrapped in a one-element "receipt" array when one is set, and a "receiptDetails" array of
 * ReceiptLineModel items serialized through toJsonObject. The setters only store references and
 * serialization happens in toMessage, so later changes to the header or the list appear in the
 * message.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class ReceiptSubmitRequest {

    private String radId;
    private String terminalUniqueNumber;
    private ReceiptHeaderModel receipt;

    private List receiptDetails; //ReceiptLineModel ReceiptLineModel[]

    public void setRadId(String radId) {
        this.radId = radId;
    }

    public void setTerminalUniqueNumber(String terminalUniqueNumber) {
        this.terminalUniqueNumber = terminalUniqueNumber;
    }

    public void setReceipt(ReceiptHeaderModel receipt) {
        this.receipt = receipt;
    }

    public void setReceiptDetails(List receiptDetails) {
        this.receiptDetails = receiptDetails;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("radId", radId);
        jsonObject.put("terminalUniqueNumber", terminalUniqueNumber);
        // No header means no "receipt" key at all.
        if (receipt != null) {
            JsonArray ra = new JsonArray();
            ra.put(receipt.toJsonObject());
            jsonObject.put("receipt", ra);
        }
        JsonArray a = new JsonArray();
        // A null details list still produces an empty "receiptDetails" array.
        if (receiptDetails != null) {
            for (Iterator it = receiptDetails.iterator() ; it.hasNext() ;) {
                ReceiptLineModel m = (ReceiptLineModel) it.next();
                a.put(m.toJsonObject());
            }
        }
        jsonObject.put("receiptDetails", a);
        return jsonObject;
    }
}
