package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * The RcptOperType_ProfitCardAddCustomerByPhoneNo button on the receipt screen: the form that
 * registers a ProfitCard with its holder's phone number (ProfitCardPanel), behind the same
 * ProfitCard module check as ProfitCardListener.
 */
class ProfitCardAddCustomerByPhoneAction implements ActionListener {

    final GastroReceiptPanel owner;

    ProfitCardAddCustomerByPhoneAction(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (MainApplication.getLicense().getReceiptHeader().isValid()) {
            DialogContent dialog = ApplicationContext.getInstance().createLoyaltyCardView(owner.dialogs, owner.loyaltyContext);
            owner.dialogs.showTabDialog(dialog, true);
        } else {
            owner.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Modul_niezakupiony"), NonFoodMessages.getInstance().getString("TVEReceipt.Obsluga_serwisu_profitcard_niedostepna"));
        }
    }
}
