/*
 * Relays each click to the owning editor panel's insertName, which puts the _name_ placeholder at
 * the selection or caret.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertNameListener implements ActionListener {

    final CardEditorPanel owner;

    InsertNameListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.insertName();
    }

}
