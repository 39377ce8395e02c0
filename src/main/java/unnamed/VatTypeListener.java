/*
 * Sets the panel's status label text from the document's current type, then queues a revalidate
 * and repaint of the label.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VatTypeListener implements ActionListener {
    VatTypeListener(VatInvoicePanel vatInvoicePanel) {
        this.owner = vatInvoicePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Without a status label nothing happens, not even the queued repaint.
        if (this.owner.statusLabel != null) {
            // Only the split-payment and ordinary VAT types change the text; any other type keeps
            // the label's current text.
            if (this.owner.document.getDocumentType() == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
                this.owner.statusLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoiceVAT.Faktura_vat_podzielona_platnosc"));
            } else if (this.owner.document.getDocumentType() == InvoiceType.tdFakturaVatZwykla.getCode()) {
                this.owner.statusLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoiceVAT.Faktura_vat_zwykla"));
            }
            EventQueue.invokeLater(new VatTypeRefresher(this));
        }
    }

    final VatInvoicePanel owner;
}
