package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Cancel button press to PinEntryPanel.onCancel, which clears the PIN and closes the
 * dialog.
 */
class PinCancelListener implements ActionListener {
    final PinEntryPanel owner;

    PinCancelListener(PinEntryPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
