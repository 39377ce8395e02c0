/*
 * Calls the owner's importItemsFromFile and redraws the panel afterwards, unless the receipt
 * carries a customer coupon, which only produces a fixed message. No sale-lock check is made.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemRemoveListener2 implements ActionListener {
    final GastroReceiptPanel owner;
    
    ItemRemoveListener2(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        if(this.owner.receipt.hasCustomerCoupon()) {
            this.owner.dialogs.showMessage("", "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
        } else {
            this.owner.importItemsFromFile();
            this.owner.refreshView();
        }
        
    }
}
