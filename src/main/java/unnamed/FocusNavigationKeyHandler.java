package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * On KEY_RELEASED, focus moves around payment days, payment form, discount (only
 * when enabled) and VAT rate, then back to payment days. Every key is reported as handled.
 */
class FocusNavigationKeyHandler implements KeyScope {
    FocusNavigationKeyHandler(VatInvoicePanel vatInvoicePanel) {
        this.owner = vatInvoicePanel;
    }

    @Override
    public boolean handleKey(final Component component, final int n, final KeyEvent keyEvent) {
        if (n == KeyEvent.KEY_RELEASED) {
            if (component == this.owner.paidField) {
                this.owner.accountCombo.requestFocusInWindow();
            } else if (component == this.owner.accountCombo) {
                if (this.owner.discountEnabled) {
                    this.owner.discountField.requestFocusInWindow();
                } else {
                    this.owner.vatRateField.requestFocusInWindow();
                }
            } else if (component == this.owner.discountField) {
                this.owner.vatRateField.requestFocusInWindow();
            } else if (component == this.owner.vatRateField) {
                this.owner.paidField.requestFocusInWindow();
            }
        }
        return true;
    }

    final VatInvoicePanel owner;
}
