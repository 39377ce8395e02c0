/*
 * Handles cancelling a receipt line by barcode. A receipt that carries a customer coupon, or whose
 * sale is locked, is refused with a message. Otherwise the main window must grant the
 * cancelByBarcode privilege before the line is cancelled and the panel is redrawn.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class BarcodeDeleteListener implements ActionListener {
    final GastroReceiptPanel owner;
    
    BarcodeDeleteListener(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        if(this.owner.receipt.hasCustomerCoupon()) {
            this.owner.dialogs.showMessage("", "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
        } else {
            if(this.owner.receipt.isSaleLocked()) {
                this.owner.dialogs.showMessage("", NonFoodMessages.getInstance().getString("TVEReceipt.Edycja_paragonu_nie_jest_juz_mozliwa"));
            } else if(ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.cancelByBarcode, "Czy kasować poprzez kod kreskowy")) {
                this.owner.cancelItemByBarcode();
                
                this.owner.refreshView();
            }
        }
        
    }
}
