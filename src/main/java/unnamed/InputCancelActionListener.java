/*
 * Cancels the input dialog by calling its setModal, which closes the attached dialog. The input is
 * left unconfirmed, since only confirmInput sets that flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputCancelActionListener implements ActionListener {
    InputDialog owner;

    InputCancelActionListener(InputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        // Anulowanie okna
        owner.setModal(false);
    }
}
