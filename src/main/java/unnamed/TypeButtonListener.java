package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The invoice type button: switches the document between a regular VAT invoice and a split
 * payment one; the type label follows as VatTypeListener sets it.
 */
class TypeButtonListener implements ActionListener {
    TypeButtonListener(VatInvoicePanel vatInvoicePanel) {
        this.owner = vatInvoicePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.owner.document.getDocumentType() == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
            this.owner.document.setDocumentType(InvoiceType.tdFakturaVatZwykla.getCode());
        } else {
            this.owner.document.setDocumentType(InvoiceType.tdFakturaVatSplitPayment.getCode());
        }
        new VatTypeListener(this.owner).actionPerformed(e);
    }

    final VatInvoicePanel owner;
}
