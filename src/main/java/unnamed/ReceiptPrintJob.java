/*
 * Print task that sets up a refund invoice for a receipt through RefundInvoiceTask, passing null
 * for two arguments and empty strings for the last two. Printing adds that refund invoice to the
 * document service, and any shift, data or detailed failure is rethrown as an
 * EReceiptOperationException with the same message and cause.
 */
package unnamed;

public class ReceiptPrintJob extends RefundInvoiceTask implements PrintTask2 {
    
    ReceiptPrintJob(Value2 receiptId,
            Receipt6 receipt,
            ReceiptEditor4 receiptEditor)
    throws ReceiptException2, MessageException, ShiftException, VatRateException, DataException, CalcException, DetailedException, ConfigException3, EReceiptDataException {
        
        super(receipt.getReceipt(),null,receiptEditor,null,"","");
        
        // Gives the refund invoice the name and id of the earlier invoice it repeats.
        refundInvoice.setDocument(receipt.getName(),receiptId);
        
    }

    @Override
    public void print(ReceiptMarker2 marker) throws EReceiptOperationException {
        
        try {
            documentService.addLine(refundInvoice);
        } catch (ShiftException | DataException | DetailedException ex) {
            throw new EReceiptOperationException(ex.getMessage(), ex);
        }
    }
    
}
