package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the reload button press to CardListPanel.onReload, which fetches the card list again.
 */
class ReloadListener implements ActionListener {
    final CardListPanel owner;

    ReloadListener(CardListPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onReload(e);
    }
}
