package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * The RcptOperType_KitchenItemOrder button on the receipt screen: the editor of the order in which
 * the receipt's dishes are printed in the kitchen (KitchenOrderEditor), which gives the lines their
 * serving numbers.
 */
class KitchenItemOrderAction implements ActionListener {

    final GastroReceiptPanel owner;

    KitchenItemOrderAction(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Without gastronomy mode or a license the key does nothing, as for the kitchen comments.
        if (MainApplication.isGastronomyOrLicensed()) {
            owner.dialogs.showTabDialog(new KitchenOrderEditor(owner.dialogs, owner.receipt), true);
            owner.refreshView();
        }
    }
}
