/*
 * Switches the owner panel's modal mode off when an action fires; a ProcessingException from
 * setModal is caught and ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener akcji wyłączającej tryb modalny panelu.
 *
 *
 */
class CloseListener30 implements ActionListener {

    /**
     * The panel that is set non-modal, fixed at construction.
     */
    final DocumentListPanel2 owner;

    CloseListener30(DocumentListPanel2 r) {
        this.owner = r;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {

        try {

            this.owner.setModal(false);

        } catch (ProcessingException e) {
            return;
        }
    }
}
