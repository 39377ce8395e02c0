package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Cancel button press to CardListPanel.onCancel, which closes the dialog without a choice.
 */
class CancelListener implements ActionListener {
    final CardListPanel owner;

    CancelListener(CardListPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
