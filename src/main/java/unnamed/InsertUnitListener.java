/*
 * Action listener that calls insertUnit on its CardEditorPanel for each action event, ignoring the
 * event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertUnitListener implements ActionListener {

    final CardEditorPanel owner;

    InsertUnitListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.insertUnit();
    }
}
