/*
 * Cancel button handler for PagerNumberDialog: calls setModal, which clears the saved flag and
 * closes the dialog; a ProcessingException from it is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction2 implements ActionListener {
    final PagerNumberDialog dialog;

    CancelAction2(final PagerNumberDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            dialog.setModal(false);
        }
        catch (final ProcessingException ex) {}
    }
}
