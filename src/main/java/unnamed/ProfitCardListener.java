/*
 * Opens the profit-card window as a modal tab when the licence's receipt-header entry is valid.
 * Otherwise it shows a warning and opens nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ProfitCardListener implements ActionListener {

    final GastroReceiptPanel owner;

    ProfitCardListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Unlike GiftCardListener, no fiscal-printer or open-sale check is made before opening.
        if (MainApplication.getLicense().getReceiptHeader().isValid()) {
            WindowHandle wc = ApplicationContext.getInstance().createProfitCardWindow(owner.dialogs, owner.loyaltyContext);
            owner.dialogs.showTab(wc, true);
        } else {
            owner.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Modul_niezakupiony"), NonFoodMessages.getInstance().getString("TVEReceipt.Obsluga_serwisu_profitcard_niedostepna"));
        }
    }
}
