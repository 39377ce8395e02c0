package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import unnamed.CardException2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the client choice button press to PersonalisationPanel.onSelectClient; a card error
 * is shown in the panel rather than propagated out of the event thread.
 */
class SelectClientListener implements ActionListener {
    final PersonalisationPanel owner;

    SelectClientListener(PersonalisationPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            owner.onSelectClient(e);
        } catch (CardException2 ex) {
            owner.showError(owner, ex.getMessage(), ex);
        }
    }
}
