/*
 * Recalculates the panel's payment due date each time the watched component loses focus; gaining
 * focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusLostListener implements FocusListener {
    FocusLostListener(VatInvoicePanel vatInvoicePanel) {
        this.owner = vatInvoicePanel;
    }

    @Override
    public void focusGained(FocusEvent focusEvent) {
    }

    @Override
    public void focusLost(FocusEvent focusEvent) {
        this.owner.updatePaymentDueDate();
    }

    final VatInvoicePanel owner;
}
