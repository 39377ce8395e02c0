package unnamed;

/**
 * A sale document being paid: the payment dialog reads its numbers from it and closes it through
 * print once it is paid.
 */
public interface SaleContext {

    boolean isPrintSkipped();

    int getDocumentNumber();

    int getStationNumber();

    /**
     * Closes the document as the given type: saves it, prints it with its top-ups and extra
     * documents and marks it printed, reporting every stage to screen, which hears close at the
     * end; loyalty answers the loyalty questions asked on the way.
     */
    void print(SaleScreen screen, DocumentFactory5 loyalty, DocumentType6 type) throws GeneralException, DataException, ReceiptEditingException, ReceiptException2;
}
