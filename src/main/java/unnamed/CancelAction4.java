/*
 * Cancel button listener: calls setModal on the owning search panel, which clears confirmation and
 * closes its view; ProcessingException is caught and ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction4 implements ActionListener {

    final SmartSearchPanel owner;

    CancelAction4(SmartSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.setModal(true);
        } catch (ProcessingException ex) {
        }
    }
}
