package unnamed;

import java.util.Date;

/**
 * The receipt's data read as named nodes (WzDocumentView): the node "Receipt" gives the receipt's
 * document number (DocNumber) and date (DateTime).
 */
public class ReceiptXmlData {

    private final Receipt5 receipt;

    ReceiptXmlData(Receipt5 receipt) {
        this.receipt = receipt;
    }

    /**
     * Only the "Receipt" node is held; any other name throws.
     */
    public Node getNode(String name) throws DataException2 {
        if (!"Receipt".equals(name)) {
            throw new DataException2("Brak węzła " + name);
        }
        return new Node();
    }

    /** The receipt node. */
    public class Node {

        /** DocNumber: the receipt's document number; any other field throws. */
        public String getString(String field) throws DataException2 {
            if ("DocNumber".equals(field)) {
                return receipt.getNumber();
            }
            throw new DataException2("Brak pola " + field);
        }

        /** DateTime: the receipt's date; any other field, or a receipt with no date, throws. */
        public Date getValue(String field) throws DataException2 {
            if ("DateTime".equals(field) && receipt.getRate() != null) {
                return receipt.getRate().toDate();
            }
            throw new DataException2("Brak pola " + field);
        }
    }
}
