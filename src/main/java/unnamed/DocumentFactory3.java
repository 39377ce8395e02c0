/*
 * Static entry points that build each ClearingDocument implementation, either by wrapping a live
 * receipt or refund object or by reading a stored record through a FieldAccessor. Callers get back
 * only the ClearingDocument interface. createFromRecord and createRefundInvoice read their record
 * fields in the constructor, so data errors come out of these calls rather than later from the
 * getters.
 */
package unnamed;

public class DocumentFactory3 {

    public static ClearingDocument createRefund(DocumentType7 type, Receipt5 source) {
        return new RefundSourceDocument(type, source);
    }

    public static ClearingDocument createStored(FieldAccessor fAcc, DocumentService5 docService) throws ShiftException, DataException {
        return new ReceiptDocument5(fAcc,docService);
    }

    

    public static ClearingDocument createReceiptRefund(ReceiptRefundSource source) {
        return new ReceiptRefundDocument(source);
    }

    public static ClearingDocument createReceipt(ReceiptView source, boolean forCustomer) {
        return new ReceiptSourceDocument(source, forCustomer);
    }

    

    public static ClearingDocument createFromRecord(
            DocumentType7 type, FieldAccessor fAcc, Operator2 operator) throws DataException {
        
        return new StoredDocument(type, fAcc, operator);
    }

    /**
     * Utworz nowy dokument
     */
    public static ClearingDocument createRefundInvoice(FieldAccessor fAcc, DocumentService5 docService) throws ShiftException, VatRateException, DataException {
        return new RefundInvoiceDocument(fAcc, docService);
    }
}
