package unnamed;

/**
 * Progress state for walking a sale's documents: current index, count, total and a done flag.
 */
public interface ReceiptState2 extends DocumentContext {

    public DocumentKind getSale();

    public int getIndex();

    public boolean isDone();

    public int getCount();

    public int getTotal();

    /**
     * The document builders record here the invoice kind (1 for a document created by the
     * save-as-VAT-invoice flow) and the invoice response code (a ResponseType code).
     */
    public void setInvoiceKind(int invoiceKind);

    public void setResponseCode(int responseCode);
}
