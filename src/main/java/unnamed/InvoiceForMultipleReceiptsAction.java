/*
 * On action, takes the selected keys and checks that each one is cached as a RECEIPT. It then
 * loads each full receipt and passes them all, with invoiceId, to the main window's createInvoice.
 * The first key that fails stops the loop before createInvoice, and the error is shown through
 * messages.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class InvoiceForMultipleReceiptsAction implements ActionListener {

    private ReceiptTableModel3 documentCache = null;
    private DocumentTable selection = null;
    private PosWindow messages = null;
    private Value2 invoiceId = null;

    InvoiceForMultipleReceiptsAction(PosWindow messages, ReceiptTableModel3 documentCache, DocumentTable selection, Value2 invoiceId) {
        this.messages = messages;
        this.selection = selection;
        this.documentCache = documentCache;
        this.invoiceId = invoiceId;
    }

    private void invoiceReceipts() throws RecordActionException {

        ArrayList<Receipt5> invoiceReceipts = new ArrayList<Receipt5>();

        Value2[] keys = selection.getSelectedKeys();

        for (Value2 recordId : keys) {

            // A key missing from the cache gives null, which the code below reports as an error.
            ReceiptInfo3 header = (ReceiptInfo3) documentCache.findItemByKey(recordId);

            try {

                if (header != null) {

                    if (header.receiptType() == DocumentType7.RECEIPT) {

                        Receipt5 receipt = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getLineState(recordId, false);

                        invoiceReceipts.add(receipt);
                    } else {
                        throw new RecordActionException("Wskazany dokument nie jest paragonem");
                    }
                } else {
                    throw new RecordActionException("Brak dokumentu w buforze");
                }
            } catch (RecordActionException e) {
                throw e;
            } catch (Throwable th) {

                // Any other failure is wrapped with a generic message and keeps the original as
                // its cause.
                throw new RecordActionException("Polecenie niedostępne", th);
            }
        }

        // An empty selection creates no invoice and shows no error.
        if (invoiceReceipts.size() > 0) {

            ApplicationContext.getMainWindow().createInvoice(invoiceId, invoiceReceipts.toArray(new Receipt5[invoiceReceipts.size()]));
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        try {
            invoiceReceipts();

        } catch (RecordActionException e) {

            messages.showError("Błąd", "Faktura do wielu paragonów", e);
        }
    }
}
