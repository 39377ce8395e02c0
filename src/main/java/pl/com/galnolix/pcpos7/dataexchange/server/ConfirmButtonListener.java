package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Wykonaj" button: runs after the submit listener and closes the dialog.
 */
class ConfirmButtonListener implements ActionListener {

    final DataExchangeDialog dialog;

    ConfirmButtonListener(DataExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
