package unnamed;

/**
 * The station's safe, read through the database controller. getState gives the current contents
 * (TotalValue, OpenDate, PaymentValues) and fails while the safe is closed; getLastClosing gives
 * the payments of the last safe closing document (Creation, ReceiptPayments); save stores a cash
 * document.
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

    /**
     * Saves a cash document record (DocId, DocType, DocNumber...) as a cash transfer and gives
     * back the stored record with its DocId.
     */
    public FieldAccessor save(FieldAccessor document) throws ShiftException {
        try {
            return dbController.cashTransferWrite(document);
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        } catch (CauseWrappedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    /**
     * The safe document counts as saved while the safe is open.
     */
    public boolean isSaved() throws ShiftException {
        try {
            return dbController.isSafeOpen();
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
