/*
 * Cancels nominal input: setModal on the owner closes its dialog without running accept, so
 * isAccepted stays false; a ProcessingException is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener21 implements ActionListener {

    final NominalInputPanel owner;

    CancelListener21(NominalInputPanel owner) {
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
