/*
 * Turns a button press into the editor's cancel handling through setModal(false).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener13 implements ActionListener{
    final PosPrinterListEditor owner;

    CancelButtonListener13(PosPrinterListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Cancelling can still stop here if the user declines to drop unsaved changes.
        owner.setModal(false);
    }
}
