/*
 * Handles the label panel's cancel button by calling setModal(false), which closes the dialog and
 * resets the keyboard.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener6 implements ActionListener {

    final LabelPrintPanel owner;

    CloseListener6(LabelPrintPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.setModal(false);
    }
}
