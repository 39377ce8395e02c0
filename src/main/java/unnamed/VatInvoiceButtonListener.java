package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pos72db.QuantityPolicy;

class VatInvoiceButtonListener implements ActionListener {
    final OrderFulfillmentDialog owner;

    VatInvoiceButtonListener(OrderFulfillmentDialog owners) {
        owner = owners;

    }

    /**
     * Fulfils the order as a VAT invoice. A null quantity policy means the user cancelled, so nothing
     * is created.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        QuantityPolicy policy = owner.resolveQuantityPolicy(owner.document, false);
        if (policy == null) return;
        owner.createVatInvoice(policy);
    }
}
