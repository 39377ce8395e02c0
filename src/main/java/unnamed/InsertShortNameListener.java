/*
 * Action listener that calls insertShortName on its CardEditorPanel for each action event,
 * ignoring the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertShortNameListener implements ActionListener {

    final CardEditorPanel owner;

    InsertShortNameListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.insertShortName();
    }
}
