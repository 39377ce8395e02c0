/*
 * Close button handler for the grouped-parameter tab: setModal closes the dialog and resets the
 * keyboard, and any ProcessingException is printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener23 implements ActionListener {
    final GroupedParamsPanel owner;

    CloseListener23(GroupedParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

}
