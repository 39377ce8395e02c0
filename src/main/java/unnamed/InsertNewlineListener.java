/*
 * Action listener that calls insertNewline on its CardEditorPanel for each action event, ignoring
 * the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertNewlineListener implements ActionListener {

    final CardEditorPanel owner;

    InsertNewlineListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.insertNewline();
    }
}
