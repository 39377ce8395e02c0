/*
 * Action listener that calls setModal(false) on the owning inventory panel and prints the stack
 * trace if that call throws a ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener3 implements ActionListener {

    final InventoryPanel owner;

    CloseDialogListener3(InventoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        try {

            owner.setModal(false);
        } catch (ProcessingException ex) {

            ex.printStackTrace();
        }
    }
}
