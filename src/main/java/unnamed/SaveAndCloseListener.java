/*
 * Action listener that calls saveAndClose on its CardPanelsManager for every action event,
 * ignoring the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAndCloseListener implements ActionListener {

    final CardPanelsManager owner;

    SaveAndCloseListener(CardPanelsManager owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveAndClose();
    }
}
