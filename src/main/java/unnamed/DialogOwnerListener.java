/*
 * Action listener that calls renamePanel on its CardPanelsManager whenever an action fires,
 * without looking at the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOwnerListener implements ActionListener {

    final CardPanelsManager owner;

    DialogOwnerListener(CardPanelsManager owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.renamePanel();
    }
}
