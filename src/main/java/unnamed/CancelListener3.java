/*
 * Forwards an action event to the editor's setModal(false), which has the delegate confirm and
 * then closes the host window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener3 implements ActionListener {
    final StationListEditor owner;

    CancelListener3(StationListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setModal(false);
    }
}
