/*
 * Holds only the panel given at construction. The ActionEvent is passed on exactly as received, so
 * all handling is left to the panel.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the clear card button press to PersonalisationPanel.onClearCard.
 */
class ClearCardListener implements ActionListener {
    final PersonalisationPanel owner;

    ClearCardListener(PersonalisationPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onClearCard(e);
    }
}
