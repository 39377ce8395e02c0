package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the check card button press to PersonalisationPanel.onLoadCardByPin, which reads the card under the entered PIN.
 */
class CheckCardListener implements ActionListener {
    final PersonalisationPanel owner;

    CheckCardListener(PersonalisationPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onLoadCardByPin(e);
    }
}
