package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receipt button RcptOperType_Inventory: opens the stocktaking through the main window, then
 * redraws this panel.
 */
class ResetDiscountListener implements ActionListener {
    final GastroReceiptPanel owner;
    
    ResetDiscountListener(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        ApplicationContext.getMainWindow().resetDiscount();
        // The stocktaking runs outside this panel, so the table must be refreshed here.
        this.owner.refreshView();
    }
}
