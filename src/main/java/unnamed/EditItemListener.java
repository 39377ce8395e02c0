/*
 * Handles editing of the selected receipt line. A customer coupon or a locked sale blocks it with
 * a message; otherwise the item is edited only when canEditSelectedItem allows it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditItemListener implements ActionListener {
    final GastroReceiptPanel owner;
    
    EditItemListener(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        if(this.owner.receipt.hasCustomerCoupon()) {
            this.owner.dialogs.showMessage("", "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
        } else {
            if(this.owner.receipt.isSaleLocked()) {
                this.owner.dialogs.showMessage("", NonFoodMessages.getInstance().getString("TVEReceipt.Edycja_paragonu_nie_jest_juz_mozliwa"));
            } else {
                if(this.owner.canEditSelectedItem()) {
                    this.owner.editSelectedItem();
                }
                
                // The refresh runs even when editing was not allowed, so the view shows the
                // current receipt either way.
                this.owner.refreshView();
            }
            
        }
    }
}
