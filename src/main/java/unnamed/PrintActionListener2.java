/*
 * Prints the document shown in a receipt panel according to its cut type: receipts, refunds,
 * customer invoices, refund invoices and VAT invoices each go to their own print call on the main
 * window, passing the document id.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener2 implements ActionListener {
    final DocumentReceiptPanel panel;
    
    PrintActionListener2(DocumentReceiptPanel documentreceiptpanel) {
        panel = documentreceiptpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Any other type prints nothing; the panel shows the Print button only for these five
        // types.
        if(panel.document.getCutType() == DocumentType7.RECEIPT)
            ApplicationContext.getMainWindow().printReceipt(panel.document.getDocumentId(), 1);
        else
        if(panel.document.getCutType() == DocumentType7.RECEIPT_REFUND)
            ApplicationContext.getMainWindow().printRefund(panel.document.getDocumentId());
        else
        if(panel.document.getCutType() == DocumentType7.INVOICE_FOR_CUSTUMER)
            ApplicationContext.getMainWindow().printInvoice(panel.document.getDocumentId());
        else
        if(panel.document.getCutType() == DocumentType7.RECEIPT_REFUND_INVOICE)
            ApplicationContext.getMainWindow().printRefundInvoice(panel.document.getDocumentId());
        else
        if(panel.document.getCutType() == DocumentType7.INVOICE_VAT)
            ApplicationContext.getMainWindow().printVatInvoice(panel.document.getDocumentId());
        
    }
}
