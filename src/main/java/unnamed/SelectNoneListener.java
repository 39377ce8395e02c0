/*
 * Calls selectNone on the owner's table model whenever its action fires, ignoring the event
 * details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectNoneListener implements ActionListener {

    final SelectableTablePanel owner;

    SelectNoneListener(SelectableTablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.tableModel.selectNone();
    }
}
