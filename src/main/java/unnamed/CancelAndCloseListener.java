/*
 * Action listener that calls cancelAndClose on its CardPanelsManager for every action event,
 * ignoring the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAndCloseListener implements ActionListener {

    final CardPanelsManager owner;

    CancelAndCloseListener(CardPanelsManager owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.cancelAndClose();
    }
}
