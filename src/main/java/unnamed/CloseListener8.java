/*
 * Closes the safe report dialog through setModal(false) when its cancel button fires; a
 * ProcessingException is swallowed without output.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener8 implements ActionListener {

    final SafeReportDialog owner;

    CloseListener8(SafeReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}
