/*
 * Holds only the panel given at construction. The ActionEvent is passed on exactly as received, so
 * all handling is left to the panel.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the generate-and-print PIN button press to PersonalisationPanel.onPrintPin.
 */
class PrintPinListener implements ActionListener {
    final PersonalisationPanel owner;

    PrintPinListener(PersonalisationPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onPrintPin(e);
    }
}
