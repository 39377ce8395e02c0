/*
 * Calls the owner's importWebOrder and then redraws the panel, unless the receipt carries a
 * customer coupon, in which case only a fixed message is shown. Unlike the edit listeners, it
 * makes no sale-lock check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemChangeListener2 implements ActionListener {
    final GastroReceiptPanel owner;
    
    ItemChangeListener2(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        if(this.owner.receipt.hasCustomerCoupon()) {
            this.owner.dialogs.showMessage("", "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
        } else {
            this.owner.importWebOrder();
            this.owner.refreshView();
        }
        
    }
}
