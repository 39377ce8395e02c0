/*
 * With extraTabsEnabled set on the owner, it opens a price plan list dialog built from the
 * database license and a price label printer; otherwise it shows a fixed warning. Both paths then
 * reset the owner's fiscalPanel, close leftDisplay if there is one, and clear it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScheduleSaveListener implements ActionListener {

    final GastroReceiptPanel owner;

    ScheduleSaveListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.extraTabsEnabled) {
            try {
                // A ShiftException from any call in this block, including while fetching the
                // license or device state, is caught below.
                PricePlanListDialog panelDialogContent = new PricePlanListDialog(owner.dialogs, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLicense(), new PriceLabelPrinter(pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().getState(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger()));
                owner.dialogs.showTabDialog(panelDialogContent, true);
            } catch (ShiftException ex) {
                // The stack trace goes to standard error. The user sees an error whose detail
                // repeats the title text and then adds the exception message.
                ex.printStackTrace();
                owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_otworzyc_okna_harmonogramu"), NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_otworzyc_okna_harmonogramu") + ex.getMessage());
            }

            // Reached after both success and failure, so the reset happens even when the dialog
            // could not be opened.
            owner.fiscalPanel.reset();
            if (owner.leftDisplay != null) {
                owner.leftDisplay.close();
            }

            // Set to null after close, so a later action skips close rather than closing the same
            // display again.
            owner.leftDisplay = null;
        } else {
            owner.dialogs.showWarning("Do bazy został zapisany nowy harmonogram zmian cen", "Do bazy został zapisany nowy harmonogram zmian cen");
            owner.fiscalPanel.reset();
            if (owner.leftDisplay != null) {
                owner.leftDisplay.close();
            }

            owner.leftDisplay = null;
        }

    }
}
