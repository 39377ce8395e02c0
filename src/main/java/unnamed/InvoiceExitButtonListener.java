/*
 * Handles the invoice dialog's exit button: it drops modality, closes and forgets the owner's
 * window, then resets the keypad.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class InvoiceExitButtonListener implements ActionListener {
    final InvoiceDialogBase owner;

    InvoiceExitButtonListener(InvoiceDialogBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // If any step throws ApplicationException, the remaining steps are skipped and the error
        // is silently dropped, which can leave the keypad unreset.
        try {
            owner.setModal(false);
            if (owner.window != null) {
                // close() disposes the dialog. Nulling window afterwards stops it being used again.
                owner.window.close();
            }
            owner.window = null;
            MainApplication.getKeypad().reset();
        } catch (ApplicationException ignored) {
        }
    }
}
