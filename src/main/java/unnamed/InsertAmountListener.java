/*
 * Relays each click to the owning editor panel's insertAmount, which puts the _amount_ placeholder
 * at the selection or caret.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertAmountListener implements ActionListener {

    final CardEditorPanel owner;

    InsertAmountListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.insertAmount();
    }

}
