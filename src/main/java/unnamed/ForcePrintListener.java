/*
 * Handles the force-print button: when no display manager exists it shows a warning and stops,
 * otherwise it calls reset on that manager.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ForcePrintListener implements ActionListener {
    final PricePlanPanel owner;

    ForcePrintListener(PricePlanPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The early return keeps the reset call below from dereferencing a null display manager.
        if (MainApplication.getDisplayManager() == null) {
            owner.context.showWarning("Brak zdefiniowanej drukarki etykiet", "Brak zdefiniowanej drukarki etykiet");
            return;			
        }

        // Wymus drukowanie etykiety
        MainApplication.getDisplayManager().reset(); // reset prints the pending page
    }
    
}
