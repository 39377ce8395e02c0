/*
 * Opens the gift-card window, but only when the licence's receipt-time entry is valid and not
 * during an open sale while the fiscal printer is online. Each blocked case shows its own warning
 * instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class GiftCardListener implements ActionListener {

    final GastroReceiptPanel owner;

    GiftCardListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (MainApplication.getLicense().getReceiptTime().isValid()) {

            boolean onlineAcquired = MainApplication.getSessionManager().isFiscalOnLine();
            boolean isOpenReceipt = owner.receipt.isSaleOpen();

            // The window is blocked only when both conditions hold; with the printer offline, or
            // with no open sale, it opens as a modal tab.
            if (onlineAcquired && isOpenReceipt) {
                final String title = NonFoodMessages.getInstance().getString("TVEReceipt.Drukarka_online");
                final String message = NonFoodMessages.getInstance().getString("TVEReceipt.Zakoncz_lub_anuluj_paragon");
                owner.dialogs.showWarning(title, message);
            } else {
                WindowHandle wc = ApplicationContext.getInstance().createGiftCardWindow(owner.dialogs, owner.loyaltyContext);
                owner.dialogs.showTab(wc, true);
            }
        } else {
            // With an invalid licence entry a warning is shown and no window opens.
            owner.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Modul_niezakupiony"), NonFoodMessages.getInstance().getString("TVEReceipt.Obsluga_kart_podarunkowych_niedostepna"));
        }

    }
}
