package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The RcptOperType_AddCardByPcLoyalty button on the receipt screen: the dialog that registers a new
 * loyalty card with the PC-Loyalty service (CardRegistrationPanel), opened with the page's loyalty
 * session and an empty card number.
 */
class AddCardByPcLoyaltyAction implements ActionListener {

    final GastroReceiptPanel owner;

    AddCardByPcLoyaltyAction(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DialogContent dialog = ApplicationContext.getInstance().createNamedCustomerView(owner.dialogs, owner.loyaltyContext, null);
        owner.dialogs.showTabDialog(dialog, true);
        owner.refreshView();
    }
}
