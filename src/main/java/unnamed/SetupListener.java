/*
 * Button action that opens the main window's setup, calling openSetup with true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupListener implements ActionListener {

    final GastroReceiptPanel owner;

    SetupListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ApplicationContext.getMainWindow().openSetup(true);
    }
}
