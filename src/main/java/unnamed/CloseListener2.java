/*
 * Close action for OperatorPermissionsEditor: calls setModal(false) on the owner and silently
 * swallows any ProcessingException, so a failure shows nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener2 implements ActionListener {

    final OperatorPermissionsEditor owner;

    CloseListener2(OperatorPermissionsEditor aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.setModal(false);
        } catch (ProcessingException ex) {

        }
    }

}
