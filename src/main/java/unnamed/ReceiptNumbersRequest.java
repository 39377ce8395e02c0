/*
 * Builds a receipt message with the same layout as ReceiptSubmitRequest. It writes "radId",
 * "terminalUniqueNumber", an optional one-element "receipt" array, and a "receiptDetails" array
 * from ReceiptLineModel items. firstNumber and secondNumber have getters and setters, but
 * toMessage does not write them.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class ReceiptNumbersRequest {

    private String radId;
    private String terminalUniqueNumber;

    private ReceiptHeaderModel receipt;
    /**
     * Null until set; kept for the caller and not sent in the message.
     */
    private Integer firstNumber;
    private Integer secondNumber;

    private List receiptDetails; //ReceiptLineModel[]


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

    public Integer getFirstNumber() {
        return firstNumber;
    }

    public void setFirstNumber(Integer firstNumber) throws DataException2 {
        this.firstNumber = firstNumber;
    }

    public Integer getSecondNumber() {
        return secondNumber;
    }

    public void setSecondNumber(Integer secondNumber) throws DataException2 {
        this.secondNumber = secondNumber;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("radId", radId);
        jsonObject.put("terminalUniqueNumber", terminalUniqueNumber);
        // The header is wrapped in a single-element array, and the "receipt" key is omitted
        // entirely when no header is set.
        if (receipt != null) {
            JsonArray ra = new JsonArray();
            ra.put(receipt.toJsonObject());
            jsonObject.put("receipt", ra);
        }
        JsonArray a = new JsonArray();
        // Details are always sent, as an empty array when the list is null.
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
