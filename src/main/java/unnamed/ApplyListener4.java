/*
 * Forwards a button action to the owner panel's confirmSelection, ignoring the event itself and
 * keeping the panel given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener4 implements ActionListener {

    final SelectableTablePanel owner;

    ApplyListener4(SelectableTablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.confirmSelection();
    }
}
