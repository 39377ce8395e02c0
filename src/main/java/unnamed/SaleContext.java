package unnamed;

/**
 * A sale document being paid: the payment dialog reads its numbers from it and closes it through
 * print once it is paid.
 */
public interface SaleContext {

    boolean isPrintSkipped();

    int getDocumentNumber();

    int getStationNumber();

    /** The sale as the card payment services read it. */
    SaleDocument getPaymentSettings();

    /** The payment session of the document, which the payment dialog pays in. */
    SaleController getSession();

    /**
     * Closes the document as the given type: saves it, prints it with its top-ups and extra
     * documents and marks it printed, reporting every stage to screen, which hears close at the
     * end; loyalty answers the loyalty questions asked on the way.
     */
    void print(SaleScreen screen, DocumentFactory5 loyalty, DocumentType6 type);
}
