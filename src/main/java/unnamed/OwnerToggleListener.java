/*
 * On any action event, switches the owning CashierChooser to modal mode and silently ignores a
 * ProcessingException from setModal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerToggleListener implements ActionListener {

    final CashierChooser owner;

    OwnerToggleListener(final CashierChooser cashierChooser) {
        owner = cashierChooser;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            owner.setModal(true);
        } catch (ProcessingException ex) {
        }
    }
}
