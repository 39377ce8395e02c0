package unnamed;

/**
 * Header of a receipt as the receipt search reads it (BarcodeSearchDialog): the state of the
 * receipt's local row.
 */
public class ReceiptHeader {
    private final ReceiptHeaderState state;

    public ReceiptHeader(ReceiptHeaderState state) {
        this.state = state;
    }

    public ReceiptHeaderState getState() {
        return state;
    }
}
