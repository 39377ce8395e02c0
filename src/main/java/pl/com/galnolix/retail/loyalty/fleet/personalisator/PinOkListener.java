package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button press to PinEntryPanel.hideDialog, which closes the dialog and keeps the
 * entered PIN.
 */
class PinOkListener implements ActionListener {
    final PinEntryPanel owner;

    PinOkListener(PinEntryPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.hideDialog(e);
    }
}
