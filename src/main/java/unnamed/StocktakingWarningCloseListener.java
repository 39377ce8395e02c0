/*
 * Handles the close button: discards edits by pointing the dialog's settings back at the copy
 * taken in its constructor, then closes the panel and resets the keyboard through setModal(false).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StocktakingWarningCloseListener
implements ActionListener {
    final StocktakingWarningDialog owner;

    StocktakingWarningCloseListener(StocktakingWarningDialog stocktakingWarningDialog) {
        this.owner = stocktakingWarningDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            // keeps the catch below valid for a checked exception
            if (false) {
                throw (ProcessingException) null;
            }
            // Restored before closing, so a caller reading getSettings afterwards gets the
            // construction-time copy.
            this.owner.settings = this.owner.originalSettings;
            this.owner.setModal(false);
        }
        catch (ProcessingException processingException) {
            processingException.printStackTrace();
        }
    }
}
