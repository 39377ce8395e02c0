/*
 * Action listener that calls insertPrice3 on its CardEditorPanel for each action event, ignoring
 * the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertPrice3Listener implements ActionListener {

    final CardEditorPanel owner;

    InsertPrice3Listener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.insertPrice3();
    }
}
