/*
 * Holds only the panel given at construction. The ActionEvent is passed on exactly as received, so
 * all handling of the entry is left to the panel.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the card number button press to PersonalisationPanel.onEnterCardCode.
 */
class EnterCardNumberListener implements ActionListener {
    final PersonalisationPanel owner;

    EnterCardNumberListener(PersonalisationPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onEnterCardCode(e);
    }
}
