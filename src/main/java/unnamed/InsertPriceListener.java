/*
 * Action listener that calls insertPrice on its CardEditorPanel for each action event, ignoring
 * the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertPriceListener implements ActionListener {

    final CardEditorPanel owner;

    InsertPriceListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.insertPrice();
    }
}
