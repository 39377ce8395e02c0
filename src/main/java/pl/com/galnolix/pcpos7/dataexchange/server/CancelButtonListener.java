package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Anuluj" button: closes the dialog without sending a request.
 */
class CancelButtonListener implements ActionListener {

    final DataExchangeDialog dialog;

    CancelButtonListener(DataExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
