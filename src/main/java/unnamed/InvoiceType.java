package unnamed;

/**
 * Each constant carries an explicit integer code that getCode returns.
 */
public enum InvoiceType {
    tdFakturaVatZwykla(0),
    tdFakturaVatSplitPayment(1),
    tdFakturaFiskalna(2);

    private int code;

    InvoiceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
