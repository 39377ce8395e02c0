/*
 * When the loyalty sync service is offline, pings it once and reports the outcome. The result is
 * either an error naming the failure, or an info message followed by a view refresh. While the
 * service is already online the click does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class LoyaltyReconnectListener implements ActionListener {

    final GastroReceiptPanel owner;

    LoyaltyReconnectListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PCLoyaltyService pcl = MainApplication.getSyncService();
        if (!pcl.isOnline()) {
            // There is a single ping, after which isOnline is read again to choose the branch.
            pcl.ping();
            if (!pcl.isOnline()) {
                String Tytul = "";

                // takeOnlineFlag is evaluated first, so getLoyaltyEnabled is consulted here only
                // when it returns true. That combination yields the authorization-failure text.
                if (pcl.takeOnlineFlag() && pcl.getLoyaltyEnabled()) {
                    Tytul = NonFoodMessages.getInstance().getString("TVEReceipt.Uzyskano_polaczenie_z_serwisem_PC_loyalty_Blad_autoryzacji_pakietu");
                } else {
                    // Otherwise the error text depends only on whether loyalty is enabled.
                    Tytul = pcl.getLoyaltyEnabled() ? NonFoodMessages.getInstance().getString("TVEReceipt.Brak_polaczenia_z_serwisem_PC_Loyalty") :
                            NonFoodMessages.getInstance().getString("TVEReceipt.Brak_polaczenia_z_serwisem_Loyalty_Point");
                }

                owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), Tytul);
            } else {
                String Tekst = pcl.getLoyaltyEnabled() ? NonFoodMessages.getInstance().getString("TVEReceipt.Polaczenie_z_serwisem_PC_Loyalty_zostalo_przywrocone") :
                        NonFoodMessages.getInstance().getString("TVEReceipt.Polaczenie_z_serwisem_Loyalty_Point_zostalo_przywrocone");
                owner.dialogs.showInfo("", Tekst);
                // After reconnection the panel is refreshed first and then shown through
                // showOnDispatchThread.
                owner.refreshView();
                owner.showOnDispatchThread();
            }
        }
    }

}
