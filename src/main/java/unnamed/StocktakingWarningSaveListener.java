/*
 * Handles the save button: writes the controls into the settings via saveSettings, then closes the
 * panel and resets the keyboard through setModal(false).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StocktakingWarningSaveListener
implements ActionListener {
    final StocktakingWarningDialog owner;

    StocktakingWarningSaveListener(StocktakingWarningDialog stocktakingWarningDialog) {
        this.owner = stocktakingWarningDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Saved first, while the checkboxes and message field still hold the user's input.
        this.owner.saveSettings();
        try {
            // keeps the catch below valid for a checked exception
            if (false) {
                throw (ProcessingException) null;
            }
            this.owner.setModal(false);
        }
        catch (ProcessingException processingException) {
            processingException.printStackTrace();
        }
    }
}
