/*
 * Action listener that calls insertPrice2 on its CardEditorPanel for each action event, ignoring
 * the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertPrice2Listener implements ActionListener {

    final CardEditorPanel owner;

    InsertPrice2Listener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.insertPrice2();
    }
}
