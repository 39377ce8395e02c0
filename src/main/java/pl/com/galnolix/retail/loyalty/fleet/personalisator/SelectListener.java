package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Select button press to CardListPanel.onSelect, which builds the chosen card's data.
 */
class SelectListener implements ActionListener {
    final CardListPanel owner;

    SelectListener(CardListPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onSelect(e);
    }
}
