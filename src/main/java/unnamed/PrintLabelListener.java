/*
 * Queues one label per ticked product on the display manager and records the outcome in the
 * panel's selectedIds. It warns and stops when there is no display manager or no ticked row.
 * Otherwise it marks the panel changed, adds the ids of unticked rows and picks the EUR rate from
 * the session's cards. For each ticked row it removes the id before printing and puts it back if
 * the print throws.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PrintLabelListener implements ActionListener {
    final PricePlanPanel owner;

    PrintLabelListener(PricePlanPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // sprawdzenie czy zdefiniowana jest drukarka metek
        if (MainApplication.getDisplayManager() == null) {
            owner.context.showWarning("Brak zdefiniowanej drukarki etykiet", "Brak zdefiniowanej drukarki etykiet");
            return;			
        }

        ArrayList<Configuration> nonEnabledProds = new ArrayList<>();
        ArrayList<Configuration> enabledProds = new ArrayList<>();
        for(Configuration prod : owner.items) {
            if (prod.isEnabled())
                enabledProds.add(prod);
            else 
                nonEnabledProds.add(prod);
        }

        // With nothing ticked, only a warning is shown; changed and selectedIds are left as they
        // were.
        if (enabledProds.size() == 0) {
            owner.context.showWarning("Brak zaznaczonych produktów", "Brak zaznaczonych produktów");
        } else {
            owner.changed = true;
            for(Configuration prod : nonEnabledProds) {
                owner.selectedIds.add(prod.getStorage().getId());
            }            

            // The rate stays 0 when no EUR entry exists; the loop has no break, so with several
            // EUR entries the last one wins.
            INumber rate = TNumbersFactory.createNumber(0);
            for(int i=0; i<ReceiptRefundFactory.getSession().getCards().getLineItems().length; i++) {
                Currency4 currency = ReceiptRefundFactory.getSession().getCards().getLineItems()[i];
                if (currency.getCode().equals("EUR"))
                    rate = currency.getRate();
            }
             
            // Example: A is ticked and printed, B is unticked, and C is ticked but its print
            // throws; selectedIds ends with B and C but not A.
            for(Configuration prod : enabledProds) {
                owner.selectedIds.remove(prod.getStorage().getId());
                // wydruk etykiet
                try {
                    MainApplication.getDisplayManager().printPage(new ProductRefValues(
                        prod.getStorage(), 
                        rate, 
                        null, 
                        null), 
                        1 , //label count
                        false);
                } catch(Exception ex) {
                    // Re-adding the id keeps a product whose label failed in the set later passed
                    // to the callback.
                    owner.selectedIds.add(prod.getStorage().getId());
                    ex.printStackTrace();
                    MainApplication.getLogger().log(Level.WARNING, 
                        "Błąd podczas wydruku etykiety z okna 'Zmiana cen sprzedaży'", 
                        ex);
                }
            }
            
            owner.context.showInfo("", NonFoodMessages.getInstance().getString("TVEPricePlan.Wydruk_etykiet_zaladowany_do_bufora"));
        }        
    }

}
