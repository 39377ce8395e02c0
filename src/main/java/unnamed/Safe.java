package unnamed;

/**
 * The station's safe, read through the database controller. getState gives the current contents
 * (TotalValue, OpenDate, PaymentValues) and fails while the safe is closed; getLastClosing gives
 * the payments of the last safe closing document (Creation, ReceiptPayments).
 */
public class Safe {

    private final PosDocumentService dbController;

    public Safe(PosDocumentService dbController) {
        this.dbController = dbController;
    }

    public FieldAccessor getState() throws ShiftException {
        try {
            return dbController.safeStatusRead();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    public FieldAccessor getLastClosing() throws ShiftException {
        try {
            return dbController.lastCloseSafePaymentRead();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }
}
