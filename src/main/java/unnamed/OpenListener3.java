/*
 * Calls acceptDialog on the owner panel whenever its action fires, ignoring the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener3 implements ActionListener {
    final SelectableTablePanel owner;
    OpenListener3(SelectableTablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.acceptDialog();
    }
}
