/*
 * Opens the owner panel's column chooser whenever its action fires, ignoring the event details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener18 implements ActionListener {

    final SelectableTablePanel owner;

    SaveListener18(SelectableTablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.showColumnChooser();
    }
}
